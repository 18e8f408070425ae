/*
 * Dialog that lets the user pick one of two charge channels with radio buttons and hands the
 * choice to a callback. chargeType holds the choice: 0 for rb_indexweb_wx and 1 for
 * rb_indexweb_zfb. It starts from lastType, the radio group listener updates it, and pressing
 * tv_continue passes it to onChannelSelect and then closes the dialog.
 */
package com.ixverix.book.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import com.ixverix.book.R;

public class ChargeChannelDialog extends Dialog {

    private int chargeType = 0;

    private RadioButton mWxBtn;
    private RadioButton mAliBtn;
    private RadioGroup mRadioGroup;
    private View selectBtn;

    private ChannelSelectCallback channelSelectCallback;


    /**
     * channelSelectCallback must be non-null, because the continue click calls it without a check.
     */
    public ChargeChannelDialog(@NonNull Context context, int lastType, ChannelSelectCallback channelSelectCallback) {
        super(context);
        this.channelSelectCallback = channelSelectCallback;
        this.chargeType = lastType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_charge_channel);

        mWxBtn = (RadioButton)findViewById(R.id.rb_indexweb_wx);
        mAliBtn = (RadioButton)findViewById(R.id.rb_indexweb_zfb);
        mRadioGroup = (RadioGroup)findViewById(R.id.rg_indexweb_pay);
        selectBtn = findViewById(R.id.tv_continue);

        // This listener is set before the preset check below, so checking a button there also runs
        // it. For example, lastType 1 checks rb_indexweb_zfb and sets chargeType to 1 again.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rb_indexweb_zfb){
                    chargeType = 1;
                }else if(checkedId == R.id.rb_indexweb_wx){
                    chargeType = 0;
                }
            }
        });

        // A lastType other than 0 or 1 leaves both buttons unchecked, and that value is passed
        // back unchanged if the user continues without choosing.
        if(chargeType == 0) {
            mWxBtn.setChecked(true);
        }else if(chargeType == 1){
            mAliBtn.setChecked(true);
        }

        selectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                channelSelectCallback.onChannelSelect(chargeType);
                dismiss();
            }
        });

    }

    public interface ChannelSelectCallback{
        void onChannelSelect(int type);
    }
}
