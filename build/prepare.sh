#!/usr/bin/env bash
# Unpacks the AAR dependencies' classes onto the class path and makes R and the resource package
# with Debian's aapt. Called by Maven in generate-sources (pom.xml).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/aar-unpacked
for aar in $T/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  [ -d "$dir" ] || unzip -q -o "$aar" -d "$dir"
  case "$name" in
    monitor|espresso-idling-resource|core|runner|ext-junit|junit) out=$T/test-classes ;;
    *) out=$T/classes ;;
  esac
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$out"
done
aapt package -f -m --auto-add-overlay --extra-packages android.support.v7.appcompat \
  -M src/main/AndroidManifest.xml -S src/main/res -S $T/aar-unpacked/appcompat-v7/res \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.syrara.logbook
PROPS
