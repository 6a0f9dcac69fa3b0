/*
 * Item-click handler for the face grid: it inserts the tapped face's code into the edit drawer's
 * text at the cursor.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.widget.AdapterView;

import com.calbedor.autoclub.business.club.bean.FaceEntity;

class AHEditDrawerFaceItemClickListener implements AdapterView.OnItemClickListener {

    final AHEditDrawer editDrawer;

    AHEditDrawerFaceItemClickListener(final AHEditDrawer editDrawer) {
        this.editDrawer = editDrawer;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // position indexes the adapter's faces array directly, so grid positions must match that
        // array.
        FaceEntity model = editDrawer.adapter.faces[position];

        editDrawer.editText.getText().insert(editDrawer.editText.getSelectionStart(),
                model.faceCode);
        // The cursor then moves to the end of the whole text, not just past the inserted code.
        editDrawer.editText.setSelection(editDrawer.editText.getText().toString().length());
    }
}
