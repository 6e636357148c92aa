/*
 * Declares the native methods behind fenvovanUA and StackAppCallback, and holds the static upcall
 * methods that native code invokes to reach a Java StackAppCallback. Each upcall calls the
 * matching instance method on the given object, so normal Java dispatch runs a subclass override
 * when there is one. The static initializer calls the native swig_module_init the first time the
 * class is used. The native library therefore has to be loaded by then, or that call fails with
 * UnsatisfiedLinkError.
 */
package com.fenvovan.stack;

public class fenvovanUAJNI
{
  public final static native int stackStart(String localAddress, int stackPort);

  public final static native int stackRestart(String localAddress, int stackPort);

  public final static native void setCallbackObject(long cPtr, StackAppCallback stackAppCb);

  public final static native int registerAccount(String username, String password, String proxyList, String realm, String description);

  public final static native int unRegisterAccount();

  public final static native int makeCall(String phoneNumber, String accountKey);

  public final static native int is_active_call();

  public final static native int hangupCall();

  public final static native void mute(boolean muted);

  public final static native void stackDestroy();

  /**
   * Called from the StackAppCallback constructor to link the native object at cPtr with self;
   * memOwn and weakGlobal come from the caller.
   */
  public final static native void StackAppCallback_director_connect(StackAppCallback self, long cPtr, boolean memOwn, boolean weakGlobal);

  /**
   * takeOrRelease set to true moves ownership of the native object to Java, and false hands it to
   * native code; the caller sets its own Java-side flag separately.
   */
  public final static native void StackAppCallback_change_ownership(StackAppCallback self, long cPtr, boolean takeOrRelease);

  public final static native long new_StackAppCallback();

  public final static native void delete_StackAppCallback(long cPtr);

  /**
   * The plain form calls the native method virtually, and the SwigExplicit form calls the base
   * implementation directly; StackAppCallback uses the SwigExplicit form for subclasses.
   */
  public final static native void StackAppCallback_onCallCallback(long cPtr, StackAppCallback self, int callId, int statusCode, String reason);

  public final static native void StackAppCallback_onCallCallbackSwigExplicitStackAppCallback(long cPtr, StackAppCallback self, int callId, int statusCode, String reason);

  public final static native void StackAppCallback_onRegCallback(long cPtr, StackAppCallback self, int regId, int statusCode, String reason);

  public final static native void StackAppCallback_onRegCallbackSwigExplicitStackAppCallback(long cPtr, StackAppCallback self, int regId, int statusCode, String reason);

  public final static native void StackAppCallback_onStarted(long cPtr, StackAppCallback self, String reason);

  public final static native void StackAppCallback_onStartedSwigExplicitStackAppCallback(long cPtr, StackAppCallback self, String reason);

  public final static native void StackAppCallback_onStopped(long cPtr, StackAppCallback self, int stopped);

  public final static native void StackAppCallback_onStoppedSwigExplicitStackAppCallback(long cPtr, StackAppCallback self, int stopped);

  public final static native void StackAppCallback_stackLogging(long cPtr, StackAppCallback self, int level, String message);

  public final static native void StackAppCallback_stackLoggingSwigExplicitStackAppCallback(long cPtr, StackAppCallback self, int level, String message);

  private final static native void swig_module_init();

  /**
   * Reached from native code with the Java object that was linked through director_connect; a null
   * jself would throw NullPointerException here.
   */
  public static void SwigDirector_StackAppCallback_onCallCallback(StackAppCallback jself, int callId, int statusCode, String reason)
  {
    jself.onCallCallback(callId, statusCode, reason);
  }

  public static void SwigDirector_StackAppCallback_onRegCallback(StackAppCallback jself, int regId, int statusCode, String reason)
  {
    jself.onRegCallback(regId, statusCode, reason);
  }

  public static void SwigDirector_StackAppCallback_onStarted(StackAppCallback jself, String reason)
  {
    jself.onStarted(reason);
  }

  public static void SwigDirector_StackAppCallback_onStopped(StackAppCallback jself, int stopped)
  {
    jself.onStopped(stopped);
  }

  public static void SwigDirector_StackAppCallback_stackLogging(StackAppCallback jself, int level, String message)
  {
    jself.stackLogging(level, message);
  }

  static
  {
    swig_module_init();
  }
}
