/*
 * Limits InputActivity's editText to activity.maxLength characters and recolours titleRightText
 * according to whether any text is present. onTextChanged trims overlong text and restores the
 * cursor, then afterTextChanged sets the colour.
 */
package com.ixlario.business.activity.my;

import android.graphics.Color;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.Toast;

class InputLengthWatcher implements TextWatcher{
    final InputActivity activity;

    InputLengthWatcher(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int
            count) {
        Editable edt = activity.editText.getText();
        // Calling setText below fires this watcher again. The new text is exactly maxLength long,
        // so that nested call skips this branch and the recursion ends.
        if(edt.length()>activity.maxLength){
            //保存的EditText的光标的位置
            int tempSelection = Selection.getSelectionEnd(edt);
            String tempStr= edt.toString();
            //截取新字符串
            String newStr= tempStr.substring(0, activity.maxLength);
            activity.editText.setText(newStr);
            edt = activity.editText.getText();
            int tempLenght=edt.length();
            // Example: with maxLength 120 and the cursor at 125 after a paste, the cursor is
            // clamped to 120, the end of the trimmed text.
            if(tempSelection>tempLenght){
                tempSelection = tempLenght;
            }
            //重新设置光标的位置
            Selection.setSelection(edt, tempSelection);
            activity.showToast("最大输入120个字符！", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Solid red marks non-empty text and a translucent red (alpha 0x88) marks empty text.
        if(s.toString().length()>0){
            activity.titleRightText.setTextColor(Color.parseColor("#ffff0000"));
        }else{
            activity.titleRightText.setTextColor(Color.parseColor("#88ff0000"));
        }
    }
}
