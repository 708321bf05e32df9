/*
 * LINE SDK LineEnvConfig subclass that adds no behaviour of its own.
 */
package line.config;

import com.linecorp.linesdk.api.LineEnvConfig;

public final class LineSdkEnvConfig extends LineEnvConfig {

    public LineSdkEnvConfig() {
    }

}
