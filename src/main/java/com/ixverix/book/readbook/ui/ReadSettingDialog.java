/*
 * Opens as a full-width panel at the bottom of the window, fills its controls from
 * ReadSettingManager, then wires them. The brightness bar and the automatic switch write to the
 * settings and to the activity's window brightness. The two font buttons step the text size
 * through the PageLoader within the manager's limits. The background strip lists one colour per
 * ReadBgType. The dialog keeps the activity for brightness and the loader for text and background.
 */
package com.ixverix.book.readbook.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixverix.book.R;

import java.util.ArrayList;
import java.util.List;

import app.book.core.reader.db.ReadSettingManager;
import app.book.core.reader.page.PageLoader;
import app.book.core.util.BrightnessUtils;
import app.book.read.ReadBgAdapter;
import app.book.setting.ReadBgType;

/**
 * The reader's settings at the bottom of the screen: brightness with its automatic switch, text
 * size and page background. Each change is saved and reaches the page at once.
 */
public class ReadSettingDialog extends Dialog {

    private final Activity activity;
    private final PageLoader pageLoader;
    private final ReadSettingManager settings = ReadSettingManager.getInstance();

    private SeekBar brightnessBar;
    private CheckBox brightnessAuto;
    private TextView fontView;

    public ReadSettingDialog(Activity activity, PageLoader pageLoader) {
        super(activity);
        this.activity = activity;
        this.pageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android does not accept a window feature request
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_read_setting);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        brightnessBar = findViewById(R.id.read_setting_sb_brightness);
        brightnessAuto = findViewById(R.id.read_setting_cb_brightness_auto);
        fontView = findViewById(R.id.read_setting_tv_font);
        RecyclerView bgList = findViewById(R.id.read_setting_rv_bg);

        // The controls are filled before their listeners are attached, so these initial values
        // trigger no writes.
        brightnessBar.setProgress(settings.getBrightness());
        brightnessAuto.setChecked(settings.isBrightnessAuto());
        fontView.setText(String.valueOf(settings.getTextSize()));

        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Skips changes the user's finger did not make, so only dragging writes a value.
                if (!fromUser) {
                    return;
                }
                // Moving the bar takes the brightness out of the system's hands.
                brightnessAuto.setChecked(false);
                // Order matters when the switch was on. Unchecking it runs its listener first,
                // which applies the old saved brightness. The next two lines then save and apply
                // the new progress: with 40 saved and a drag to 70, the window ends at 70.
                settings.setBrightness(progress);
                BrightnessUtils.setBrightness(activity, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        brightnessAuto.setOnCheckedChangeListener((button, checked) -> {
            // Checked hands the window back to the system default; unchecked restores the last
            // saved manual level.
            settings.setAutoBrightness(checked);
            if (checked) {
                BrightnessUtils.setDefaultBrightness(activity);
            } else {
                BrightnessUtils.setBrightness(activity, settings.getBrightness());
            }
        });

        findViewById(R.id.read_setting_tv_font_minus).setOnClickListener(v -> changeTextSize(-1));
        findViewById(R.id.read_setting_tv_font_plus).setOnClickListener(v -> changeTextSize(1));

        List<Drawable> backgrounds = new ArrayList<>();
        // Builds one drawable per ReadBgType in enum order, so a list position is also an index
        // into ReadBgType.values().
        for (ReadBgType type : ReadBgType.values()) {
            backgrounds.add(new ColorDrawable(type.getBgColor()));
        }
        ReadBgAdapter bgAdapter = new ReadBgAdapter();
        bgAdapter.setReadBgType(settings.getReadBgType());
        // The position maps straight back to the enum: a tap on the third item sets
        // ReadBgType.values()[2].
        bgAdapter.setOnItemClickListener((view, pos) -> pageLoader.setBgType(ReadBgType.values()[pos]));
        bgList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        bgList.setAdapter(bgAdapter);
        bgAdapter.refreshItems(backgrounds);
    }

    public boolean isBrightnessAuto() {
        return settings.isBrightnessAuto();
    }

    private void changeTextSize(int delta) {
        // Starts from the stored size rather than the text shown, so each step builds on what
        // ReadSettingManager holds.
        int size = settings.getTextSize() + delta;
        // Out-of-range steps are dropped, not clamped: at MAX_TEXT_SIZE a plus tap changes
        // nothing, while minus still works.
        if (size < ReadSettingManager.MIN_TEXT_SIZE || size > ReadSettingManager.MAX_TEXT_SIZE) {
            return;
        }
        pageLoader.setTextSize(size);
        fontView.setText(String.valueOf(size));
    }
}
