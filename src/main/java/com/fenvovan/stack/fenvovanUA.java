/*
 * Static entry points for the native stack. Each method passes its arguments straight to the
 * matching native method in fenvovanUAJNI and returns its result unchanged, with no checks on the
 * Java side.
 */
package com.fenvovan.stack;

public class fenvovanUA
{
  public static int hangupCall()
  {
    return fenvovanUAJNI.hangupCall();
  }

  public static int is_active_call()
  {
    return fenvovanUAJNI.is_active_call();
  }

  public static int makeCall(String phoneNumber, String accountKey)
  {
    return fenvovanUAJNI.makeCall(phoneNumber, accountKey);
  }

  public static void mute(boolean muted)
  {
    fenvovanUAJNI.mute(muted);
  }

  public static int registerAccount(String username, String password, String proxyList, String realm, String description)
  {
    return fenvovanUAJNI.registerAccount(username, password, proxyList, realm, description);
  }

  public static void setCallbackObject(StackAppCallback stackAppCb)
  {
    // getCPtr turns a null callback into address 0, and both the address and the Java object are
    // passed to native code.
    fenvovanUAJNI.setCallbackObject(StackAppCallback.getCPtr(stackAppCb), stackAppCb);
  }

  public static void stackDestroy()
  {
    fenvovanUAJNI.stackDestroy();
  }

  public static int stackRestart(String localAddress, int stackPort)
  {
    return fenvovanUAJNI.stackRestart(localAddress, stackPort);
  }

  public static int stackStart(String localAddress, int stackPort)
  {
    return fenvovanUAJNI.stackStart(localAddress, stackPort);
  }

  public static int unRegisterAccount()
  {
    return fenvovanUAJNI.unRegisterAccount();
  }

}
