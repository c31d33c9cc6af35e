/*
 * Sends login and register requests whose reply text is passed on unchanged, and keeps the
 * logged-in User in private SharedPreferences. Saving serialises the User with an
 * ObjectOutputStream and stores the Base64 text, reading reverses both steps, and deleting removes
 * the key. The three static preference methods share only the file name and the key, so they can
 * be called without an instance.
 */
package sense.support.v1.DataProvider.User;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import sense.support.v1.DataProvider.BaseData;

/**
 * Login and register (FINISH_GET with the reply text, read with User.ParseJsonForOne), and the
 * logged-in user kept in SharedPreferences "user_data" under "user" (Base64 of the serialised User).
 */
public class UserData extends BaseData {
    private String UserAccount;
    private String UserPass;
    private String UserName;

    /**
     * Returns the reply text as it came, leaving the caller to parse it.
     */
    private static final Parser TEXT = new Parser() {
        @Override
        public Object parse(String text) {
            return text;
        }
    };

    public UserData(Handler handler) {
        super(handler);
    }

    public void setUserAccount(String userAccount) {
        UserAccount = userAccount;
    }

    public void setUserPass(String userPass) {
        UserPass = userPass;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void GetDataFromHttp(UserDataOperateType operateType) {
        switch (operateType) {
            case Login:
                request(buildUrl("user", "login", "site_id", site.getSiteId(), "user_account", UserAccount,
                        "user_pass", UserPass), false, TEXT);
                break;
            // Register sends user_name and user_pass; the user_account set for Login is not sent
            // here.
            case Register:
                request(buildUrl("user", "register", "site_id", site.getSiteId(), "user_name", UserName,
                        "user_pass", UserPass), false, TEXT);
                break;
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("user_data", Context.MODE_PRIVATE);
    }

    public static void SaveUserToSharedPreferences(Context context, User user) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(user);
            out.close();
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so a read right after this call already sees the new value.
            preferences(context).edit().putString("user", Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The stored user, or null when none is stored. */
    public static User GetUserFromSharedPreferences(Context context) {
        String text = preferences(context).getString("user", null);
        if (text == null) {
            return null;
        }
        try {
            return (User) new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT))).readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void DeleteUserFromSharedPreferences(Context context) {
        preferences(context).edit().remove("user").apply();
    }
}
