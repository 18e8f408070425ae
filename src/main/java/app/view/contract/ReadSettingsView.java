package app.view.contract;

import app.base.MvpView;

/**
 * Each setter has a matching getter except night mode, which is write-only here.
 */
public interface ReadSettingsView extends MvpView {
    void setFontSize(int size);
    int getFontSize();
    void setNightMode(boolean nightMode);
    void setBrightness(int brightness);
    int getBrightness();
}
