package di;

import com.obvitix.transitia.fragment.auth.PasswordWall;

/**
 * The fragment component's injector for PasswordWall, as Hilt_PasswordWall looks it up (Hilt writes
 * one such interface per @AndroidEntryPoint class).
 */
public interface PasswordWall_GeneratedInjector {
  void injectPasswordWall(PasswordWall passwordWall);
}
