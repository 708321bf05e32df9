package deeplink;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

/**
 * 表示单个登录入口的处理器。
 */
public interface LoginHandler {

    /**
     * 对应入口的登录流程。
     *
     * @param activity         触发入口的Activity。
     * @param intent           关联的Intent。
     * @param isNewOpen        打开方式标记。
     */
    void launch(FragmentActivity activity,
                Intent intent,
                boolean isNewOpen);

    /**
     * 判断当前入口是否能够处理给定的Intent。
     */
    boolean canHandle(Intent intent);

    /**
     * 返回标识该入口的标签。
     */
    String getTag();

    /**
     * Both hooks take no arguments and return nothing; what they set up or clear is left to each
     * implementation.
     */
    void prepare();

    void reset();
}
