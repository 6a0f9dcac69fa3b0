/*
 * On a face-grid tap, it inserts the tapped face's code at the edit text's cursor, then moves the
 * cursor to the end.
 */
package com.calbedor.autoclub.common.view;

import android.view.View;
import android.widget.AdapterView;

import com.calbedor.autoclub.business.club.bean.FaceEntity;

class FaceItemClickListener implements android.widget.AdapterView.OnItemClickListener{

	final AHEditDrawer drawer;
	
	FaceItemClickListener(AHEditDrawer drawer){
		this.drawer = drawer;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i,	long l) {
		
		// The tapped position indexes faces directly, so the grid order must match the array.
		FaceEntity faceentity = drawer.faceAdapter.faces[i];
        
		drawer.editText.getText().insert(drawer.editText.getSelectionStart(), faceentity.faceCode);
        // The cursor goes to the end of the whole text, not just after the insert. For example,
        // inserting a 3-character code at 2 in "abcd" leaves the cursor at 7.
        drawer.editText.setSelection(drawer.editText.getText().toString().length());
        
	}

}
