/*
 * Supplies d configurations for channel, login, a given hm.d action, and default.
 */
package line.config;

import am.d;

public interface LineSdkConfigProvider {

    d getChannelConfig();

    d getLoginConfig();

    d getConfigFor(hm.d action);

    d getDefaultConfig();
}
