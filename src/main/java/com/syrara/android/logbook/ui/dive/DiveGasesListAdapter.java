/*
 * Builds one view per dive gas for callers that add the views to a layout themselves; it is not a
 * ListAdapter. Each inflate method picks a read-only or edit layout and hands the new view to
 * bindView. bindView fills in the pressure range, gas mix name and tank size through FormatUtil.
 */
package com.syrara.android.logbook.ui.dive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syrara.android.logbook.dao.DiveGas;
import com.syrara.android.util.FormatUtil;
import com.syrara.logbook.R;

public class DiveGasesListAdapter {
    private Context context;

    public DiveGasesListAdapter(Context context) {
        this.context = context;
    }

    public View inflateView(DiveGas item) {
        // With a null parent, the layout root's own layout parameters are dropped, so the
        // container the caller adds the view to decides them.
        View view = LayoutInflater.from(context).inflate(R.layout.item_dive_gas, null);
        bindView(view, item);
        return view;
    }

    public View inflateEditView(DiveGas item) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_dive_gas_edit, null);
        bindView(view, item);
        return view;
    }

    public void bindView(View view, DiveGas item) {
        FormatUtil formatUtil = new FormatUtil();

        TextView pressureText = (TextView) view.findViewById(R.id.dive_gas_pressure);
        pressureText.setText(formatUtil.formatPressureRange(item.getStartPressure(), item.getEndPressure()));

        TextView gasTypeText = (TextView) view.findViewById(R.id.dive_gas_type);
        // Without a gas type id, the type text stays as the layout or an earlier bind left it.
        if (item.getGasTypeId() != null) {
            gasTypeText.setText(formatUtil.formatGasMixName(
                    item.getGasType(),
                    item.getOxygenFraction(),
                    item.getHeliumFraction()));
        }

        TextView tanksSizeText = (TextView) view.findViewById(R.id.dive_gas_tanks_size);
        tanksSizeText.setText(formatUtil.formatTankSize(item.getTanksQty(), item.getTanksSize(), true));
    }
}
