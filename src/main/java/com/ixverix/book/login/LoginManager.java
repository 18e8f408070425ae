/*
 * Keeps the signed-in user's profile, token, balances, auto-buy flag and a pending verification
 * code in one private SharedPreferences file, reached through a lazily created singleton. The
 * fields are only a cache: initData reloads all of them, most getters read the file directly, and
 * setters write both the field and the file. The constructor fetches the file through
 * YMApplication.getApplicationInstance, so the first getInstance call must come after the
 * application's onCreate has set that instance. A login counts as valid when a nonzero id and a
 * non-empty nickname are stored.
 */
package com.ixverix.book.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixverix.book.YMApplication;
import com.ixverix.book.model.LoginInfoEntity;

public class LoginManager {
    private SharedPreferences sharedPreferences;
    private int uniqueID;// 用户唯一标识
    private String usericon;// 头像
    private String nickname;// 昵称
    private int sex;// 性别
    private String token;// token码
    private Long coin;// 金币
    private float money;// 账户金钱
    private long goldCoin;// 账户金币
    private boolean autoBuy = false;//自动购买
    /**
     * 登录管理单例
     */
    private static LoginManager loginManager;

    /**
     * 获得单例对象
     */
    public static LoginManager getInstance() {
        // Double-checked locking: the first check runs without the lock, so once the instance
        // exists no caller synchronizes.
        if (loginManager == null) {
            synchronized (LoginManager.class) {
                if (loginManager == null) {
                    loginManager = new LoginManager();
                }
            }
        }
        return loginManager;
    }

    /**
     * 初始化sharedPreferences
     */
    private LoginManager() {
        initSP();
    }

    /**
     * 验证是否在有效期限内
     */
    public boolean checkLoginCodeByCodeNumber(String verificationCode, String upPhone) {
        boolean check = false;
        String verificationTime = sharedPreferences.getString("verificationTime", null);
        String verificationCodeNumber = sharedPreferences.getString("verificationCode", null);
        String verificationPhoneNumber = sharedPreferences.getString("verificationContractInfo", null);
        // Passes only if a saved timestamp exists and the stored code and stored phone both equal
        // the arguments.
        if (verificationTime != null && verificationCodeNumber.equals(verificationCode) && upPhone.equals(verificationPhoneNumber)) {
            //计算时间差
            long nowTime, saveTime;
            nowTime = System.currentTimeMillis();
            saveTime = Long.parseLong(verificationTime);
            long distance = nowTime - saveTime;
            // Integer division truncates to whole minutes, so the window is 10 minutes plus up to
            // 59 seconds. For example, 659000 ms gives 10 and passes, while 660000 ms gives 11 and
            // fails.
            long remind = distance / (60 * 1000);
            if (remind <= 10) {
                check = true;
            }
        }
        return check;
    }

    /**
     * 校验用户登录信息
     */
    public boolean checkLoginInfo() {
        // Reloads every field from the file first, so the answer reflects writes made through any
        // other method.
        initData();
        if (uniqueID == 0 || TextUtils.isEmpty(nickname)) {
            return false;
        }
        return true;
    }

    /**
     * 清空登录信息
     */
    public void cleanData() {
        // The logout values are committed and then the same file is cleared, so afterwards every
        // key reads back as its getter's default.
        editLogoutInfo();
        SharedPreferences sharedPreferences = YMApplication.getApplicationInstance().getSharedPreferences("logininfomation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 保存 验证码，联系人信息
     *
     * @param upPhone          验证联系人信息
     * @param verificationCode 验证码
     */
    public void editLoginCodeByCodeNumber(String upPhone, String verificationCode) {
        // The timestamp is stored as a decimal string of milliseconds, which
        // checkLoginCodeByCodeNumber later parses. commit writes synchronously.
        sharedPreferences.edit().putString("verificationContractInfo", upPhone)
                .putString("verificationCode", verificationCode)
                .putString("verificationTime", String.valueOf(System.currentTimeMillis()))
                .commit();
    }

    /**
     * 保存用户登录信息
     */
    public void editLoginInfo(LoginInfoEntity loginInfoEntity) {
        // Only the file is written here. The cached fields keep their old values until initData or
        // a getter reloads them.
        sharedPreferences.edit().putInt("uniqueID", loginInfoEntity.getResult().getId())
                .putString("nickname", loginInfoEntity.getResult().getName())
                .putString("usericon", loginInfoEntity.getResult().getAvatar())
                .putInt("sex", loginInfoEntity.getResult().getGender())
                .putString("code", loginInfoEntity.getResult().getToken())
                .putLong("coin", loginInfoEntity.getResult().getProfile().getTotal_coin())
                .putLong("gold_coin", loginInfoEntity.getResult().getProfile().getGold_coin())
                .putFloat("money", loginInfoEntity.getResult().getProfile().getMoney())
                .commit();
    }

    /**
     * 退出登录，保存退出信息
     */
    public void editLogoutInfo() {
        // Identity, token and coin are reset and autoBuy is set to true. gold_coin and money are
        // not zeroed; they are written back from the cached fields, so they hold whatever was last
        // read or set.
        sharedPreferences
                .edit()
                .putInt("uniqueID", 0)
                .putString("nickname", "")
                .putString("usericon", "")
                .putInt("sex", 0)
                .putString("code", "")
                .putLong("coin", 0)
                .putBoolean("autoBuy", true)
                .putLong("gold_coin", goldCoin)
                .putFloat("money", money)
                .commit();
    }

    /**
     * 获取金币
     */
    public long getCoin() {
        // Each balance getter reads the file and refreshes its cached field, and a missing key
        // gives 0.
        coin = sharedPreferences.getLong("coin", 0);
        return coin;
    }

    public long getGoldCoin() {
        goldCoin = sharedPreferences.getLong("gold_coin", 0);
        return goldCoin;
    }

    /**
     * 获取用户登录信息
     */
    public LoginInfoEntity getLoginInfo() {
        // When no login is stored, the returned entity holds a Result with default values and no
        // Profile. checkLoginInfo reloads the fields once more before they are copied.
        initData();
        LoginInfoEntity info = new LoginInfoEntity();
        LoginInfoEntity.Result result = new LoginInfoEntity.Result();
        LoginInfoEntity.Profile profile = new LoginInfoEntity.Profile();
        info.setResult(result);
        if (checkLoginInfo()) {// 数据存在
            info.getResult().setName(nickname);
            info.getResult().setGender(sex);
            info.getResult().setAvatar(usericon);
            info.getResult().setId(uniqueID);
            info.getResult().setToken(token);
            profile.setTotal_coin(coin);
            profile.setGold_coin(goldCoin);
            profile.setMoney(money);
            info.getResult().setProfile(profile);
        }
        return info;
    }

    /**
     * 获取账户金钱
     */
    public float getMoney() {
        money = sharedPreferences.getFloat("money", 0);
        return money;
    }

    /**
     * 获取Token
     */
    public String getToken() {
        return sharedPreferences.getString("code", "");
    }

    /**
     * 初始化数据
     */
    public void initData() {
        uniqueID = sharedPreferences.getInt("uniqueID", 0);
        nickname = sharedPreferences.getString("nickname", "");
        usericon = sharedPreferences.getString("usericon", "");
        // These defaults differ from the logout values: a missing sex reads as 1 here while logout
        // writes 0, and a missing autoBuy reads as false here but as true in isAutoBuy.
        sex = sharedPreferences.getInt("sex", 1);
        token = sharedPreferences.getString("code", "");
        coin = sharedPreferences.getLong("coin", 0);
        autoBuy = sharedPreferences.getBoolean("autoBuy", false);
        goldCoin = sharedPreferences.getLong("gold_coin", 0);
        money = sharedPreferences.getFloat("money", 0);
    }

    /**
     * 初始化SharedPreferences
     */
    public LoginManager initSP() {
        sharedPreferences = YMApplication.getApplicationInstance().getSharedPreferences("logininfomation", Context.MODE_PRIVATE);
        return loginManager;
    }

    /**
     * 获取是否自动购买
     */
    public boolean isAutoBuy() {
        return sharedPreferences.getBoolean("autoBuy", true);
    }

    /**
     * 刷新Token
     */
    public void refreshToken(String result) {
        // Updates the cached token and commits the value under the code key that getToken reads.
        token = result;
        sharedPreferences.edit()
                .putString("code", result)
                .commit();
    }

    /**
     * 设置自动购买
     */
    public void setAutoBuy(boolean autoBuy) {
        this.autoBuy = autoBuy;
        sharedPreferences.edit()
                .putBoolean("autoBuy", autoBuy)
                .commit();
    }

    /**
     * 设置金币
     */
    public void setCoin(long coin) {
        this.coin = coin;
        // setCoin, setGoldCoin and setMoney use apply, which writes asynchronously, unlike the
        // commit used by the other writers.
        sharedPreferences.edit()
                .putLong("coin", coin)
                .apply();
    }

    /**
     * 设置账户币
     */
    public void setGoldCoin(long goldCoin) {
        this.goldCoin = goldCoin;
        sharedPreferences.edit()
                .putLong("gold_coin", goldCoin)
                .apply();
    }

    /**
     * 设置账户总金额
     */
    public void setMoney(float money) {
        this.money = money;
        sharedPreferences.edit()
                .putFloat("money", money)
                .apply();
    }
}
