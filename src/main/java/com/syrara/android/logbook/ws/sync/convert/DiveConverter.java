/*
 * Maps dives between local entities and server transfer objects in both directions. fillDive
 * writes a server dive onto a local one and pairs its gases and deco stops with the dive's
 * existing ones by list position. It reuses those objects so they keep their ids, and reports
 * surplus local ones as stale in a DiveConvertResult. fillDiveTo builds the outgoing transfer
 * object, and for a deleted dive it sends only the identity fields and a deleted flag. Nothing
 * here touches the database; the caller saves the entities and deletes the stale ones.
 */
package com.syrara.android.logbook.ws.sync.convert;

import com.syrara.android.logbook.dao.Dive;
import com.syrara.android.logbook.dao.DiveDecoStop;
import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.logbook.db.DbConstants;
import com.syrara.ws.dto.dive.DiveDecoStopTO;
import com.syrara.ws.dto.dive.DiveGasTO;
import com.syrara.ws.dto.dive.DiveTO;

import java.util.ArrayList;
import java.util.List;

public class DiveConverter {

	public static DiveConvertResult fillDive(Dive dive, DiveTO dto) {
		DiveConvertResult result = new DiveConvertResult();
		
		// The caller must handle deleted server dives before this call; reaching here with one is
		// treated as a state error.
		if (Boolean.TRUE.equals(dto.getDeleted())) {
			throw new IllegalStateException();
		}

		dive.setDeleted(Boolean.TRUE.equals(dto.getDeleted()));
		dive.setServerId(dto.getId());
		dive.setUuid(dto.getUuid());
		dive.setModifyTime(dto.getModifyTime());
		dive.setAvgDepth(dto.getAvgDepth());
		dive.setMaxDepth(dto.getMaxDepth());
		dive.setDiveTmstp(dto.getDiveTmstp());
		dive.setDiveTimeSet(dto.getDiveTimeSet());
		dive.setTotalTime(dto.getTotalTime());
		dive.setBottomTime(dto.getBottomTime());
		dive.setDecompressionTime(dto.getDecompressionTime());
		dive.setWaterTemperatureMax(dto.getWaterTemperatureMax());
		dive.setWaterTemperatureMin(dto.getWaterTemperatureMin());
		dive.setAirTemperature(dto.getAirTemperature());
		// The null check keeps a missing id as null instead of handing null to Long.valueOf.
		dive.setWeatherConditionsId(dto.getWeatherConditionsId() != null ? Long.valueOf(dto.getWeatherConditionsId()) : null);
		dive.setVisibilityMax(dto.getVisibilityMax());
		dive.setVisibilityMin(dto.getVisibilityMin());
		dive.setDescription(dto.getDescription());
		dive.setPrivateNote(dto.getPrivateNote());
		// Merges the server's profile flag with the samples status stored locally; samplesStatus
		// lists the four outcomes.
		dive.setSamplesStatusId(samplesStatus(dto.getProfileAvailable(), dive.getSamplesStatusId()));
		
		// Only a dive that already has a local id has stored gases to reuse; for a new dive every
		// gas is created fresh.
		List<DiveGas> gases = dive.getId() != null ? dive.getGases() : null;
		convertGases(result, dive, gases, dto.getGases());

		List<DiveDecoStop> decoStops = dive.getId() != null ? dive.getDecoStops() : null;
		convertDecoStops(result, dive, decoStops, dto.getDecoStops());
		return result;
	}

	/**
	 * Picks one of four codes from two inputs: profile available and samples present locally gives
	 * 3, available but absent gives 1, not available but present gives 2, and neither gives 0.
	 */
	private static int samplesStatus(Boolean profileAvailable, int dbSampleStatus) {
	    if (Boolean.TRUE.equals(profileAvailable)) {
            return DbConstants.Dive.SamplesStatus.isSamplesAvailable(dbSampleStatus) ? 3 : 1;
        } else {
            return DbConstants.Dive.SamplesStatus.isSamplesAvailable(dbSampleStatus) ? 2 : 0;
        }
    }

    /**
     * Pairs by index. With 3 local gases and 2 from the server, local gases 0 and 1 are
     * overwritten and returned, and gas 2 goes to the stale list. With 4 from the server, the 3
     * locals are reused and one new DiveGas is added. Reused objects keep their ids, so saving
     * them replaces their rows.
     */
    private static void convertGases(DiveConvertResult result, Dive dive, List<DiveGas> gases, List<DiveGasTO> gasTOs) {
		List<DiveGas> convertedGases = new ArrayList<DiveGas>(gasTOs.size());
		for (int i = 0; i < gasTOs.size(); i++) {
			DiveGasTO gasTO = gasTOs.get(i);
			DiveGas gas;

			if (gases != null && i < gases.size()) {
				gas = gases.get(i); // reuse existing object
			} else {
				gas = new DiveGas();
			}

			gas.setEndPressure(gasTO.getEndPressure());
			gas.setStartPressure(gasTO.getStartPressure());
			gas.setHeliumFraction(gasTO.getGasHeliumFraction());
			gas.setOxygenFraction(gasTO.getGasOxygenFraction());
			gas.setGasTypeId(gasTO.getGasTypeId() != null ? Long.valueOf(gasTO.getGasTypeId()) : null);
			gas.setTanksQty(gasTO.getTanksQty());
			gas.setTanksSize(gasTO.getTanksSize());
			convertedGases.add(gas);
		}
		result.setGases(convertedGases);
		
		// The stale list is set only when there is a surplus, so getStaleGases returns null
		// otherwise.
		if (gases != null && gases.size() > gasTOs.size()) {
			List<DiveGas> staleGases = new ArrayList<DiveGas>();
			for (int i = gasTOs.size(); i < gases.size(); i++) {
				staleGases.add(gases.get(i));
			}
			result.setStaleGases(staleGases);
		}
	}
	
	/**
	 * Uses the same index pairing and stale-surplus rule as convertGases.
	 */
	private static void convertDecoStops(DiveConvertResult result, Dive dive, List<DiveDecoStop> decoStops, List<DiveDecoStopTO> decoStopTOs) {
		List<DiveDecoStop> convertedDecoStops = new ArrayList<DiveDecoStop>(decoStopTOs.size());
		for (int i = 0; i < decoStopTOs.size(); i++) {
			DiveDecoStopTO decoStopTO = decoStopTOs.get(i);
			DiveDecoStop decoStop;

			if (decoStops != null && i < decoStops.size()) {
				decoStop = decoStops.get(i); // reuse existing object
			} else {
				decoStop = new DiveDecoStop();
			}

			decoStop.setDepth(decoStopTO.getDepth());
			decoStop.setTime(decoStopTO.getDuration());
			convertedDecoStops.add(decoStop);
		}
		result.setDecoStops(convertedDecoStops);
		
		if (decoStops != null && decoStops.size() > decoStopTOs.size()) {
			List<DiveDecoStop> staleDecoStops = new ArrayList<DiveDecoStop>();
			for (int i = decoStopTOs.size(); i < decoStops.size(); i++) {
				staleDecoStops.add(decoStops.get(i));
			}
			result.setStaleDecoStops(staleDecoStops);
		}
	}
	
	/**
	 * Identity and modify time are always sent. For a deleted dive nothing else is filled, so its
	 * site, gases and deco stops are never read.
	 */
	public static void fillDiveTo(DiveTO dto, Dive dive) {
		dto.setId(dive.getServerId());
		dto.setUuid(dive.getUuid());
		dto.setModifyTime(dive.getModifyTime());
		if (dive.isDeleted()) {
			dto.setDeleted(true);
			return;
		}
		
		dto.setAvgDepth(dive.getAvgDepth());
		dto.setMaxDepth(dive.getMaxDepth());
		dto.setDiveTmstp(dive.getDiveTmstp());
		dto.setDiveTimeSet(dive.getDiveTimeSet());
		dto.setTotalTime(dive.getTotalTime());
		dto.setBottomTime(dive.getBottomTime());
		dto.setDecompressionTime(dive.getDecompressionTime());
		dto.setWaterTemperatureMax(dive.getWaterTemperatureMax());
		dto.setWaterTemperatureMin(dive.getWaterTemperatureMin());
		dto.setAirTemperature(dive.getAirTemperature());
		dto.setVisibilityMax(dive.getVisibilityMax());
		dto.setVisibilityMin(dive.getVisibilityMin());
		dto.setDescription(dive.getDescription());
		dto.setPrivateNote(dive.getPrivateNote());
		
		// A dive that is not deleted must have a dive site, because getDiveSite() is dereferenced
		// without a check.
		dto.setDiveSiteId(dive.getDiveSite().getServerId());
		dto.setAtlasDiveSiteId(dive.getDiveSite().getServerAtlasId());
		dto.setDiveSiteUuid(dive.getDiveSite().getUuid());
		
		// intValue keeps only the low 32 bits of the long id.
		dto.setWeatherConditionsId(dive.getWeatherConditionsId() != null ? Integer.valueOf(dive.getWeatherConditionsId().intValue()) : null);
		
		dto.setGases(toGasTOs(dive.getGases()));
		dto.setDecoStops(toDecoStopTOs(dive.getDecoStops()));
	}

	/**
	 * Builds new transfer objects in the order of the local list, copying time into duration.
	 */
	private static List<DiveDecoStopTO> toDecoStopTOs(List<DiveDecoStop> decoStops) {
		List<DiveDecoStopTO> list = new ArrayList<DiveDecoStopTO>(decoStops.size());
		for (DiveDecoStop decoStop : decoStops) {
			DiveDecoStopTO dto = new DiveDecoStopTO();
			dto.setDepth(decoStop.getDepth());
			dto.setDuration(decoStop.getTime());
			list.add(dto);
		}
		return list;
	}

	private static List<DiveGasTO> toGasTOs(List<DiveGas> gases) {
		List<DiveGasTO> list = new ArrayList<DiveGasTO>(gases.size());
		for (DiveGas gas : gases) {
			DiveGasTO dto = new DiveGasTO();
			dto.setEndPressure(gas.getEndPressure());
			dto.setStartPressure(gas.getStartPressure());
			dto.setGasHeliumFraction(gas.getHeliumFraction());
			dto.setGasOxygenFraction(gas.getOxygenFraction());
			dto.setGasTypeId(gas.getGasTypeId() != null ? Integer.valueOf(gas.getGasTypeId().intValue()) : null);
			dto.setTanksQty(gas.getTanksQty());
			dto.setTanksSize(gas.getTanksSize());
			list.add(dto);
		}
		return list;
	}

}
