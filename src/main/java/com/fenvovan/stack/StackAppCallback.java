/*
 * Wraps one native callback object, whose address is held in swigCPtr, and lets native code call
 * back into Java through it. The public constructor creates the native object first and then
 * connects it to this Java instance, so native code can reach subclass overrides of the five
 * callbacks. Each callback forwards to native code. delete frees the native object only while this
 * wrapper owns it, and finalize also calls delete.
 */
package com.fenvovan.stack;

/**
 * SWIG director proxy: each callback calls the native implementation unless a
 * subclass overrides it, in which case the explicit base implementation is used.
 */
public class StackAppCallback
{
  /**
   * Address of the native object; it is 0 once delete has run.
   */
  private long swigCPtr;

  /**
   * When true, delete also frees the native object; when false, delete only drops the address.
   */
  protected boolean swigCMemOwn;

  protected StackAppCallback(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StackAppCallback obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The owner flag is cleared before the native free and the address is zeroed afterwards, so a
   * repeat call does nothing, including the one from finalize.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        fenvovanUAJNI.delete_StackAppCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public void onCallCallback(int callId, int statusCode, String reason)
  {
    // A plain instance takes the virtual native entry, while a subclass takes the explicit base
    // entry. Because of this, super.onCallCallback inside an override runs the base code instead
    // of dispatching back into the override. The other four callbacks make the same test.
    if (getClass() == StackAppCallback.class)
      fenvovanUAJNI.StackAppCallback_onCallCallback(this.swigCPtr, this, callId, statusCode, reason);
    else
      fenvovanUAJNI.StackAppCallback_onCallCallbackSwigExplicitStackAppCallback(this.swigCPtr, this, callId, statusCode, reason);
  }

  public void onRegCallback(int regId, int statusCode, String reason)
  {
    if (getClass() == StackAppCallback.class)
      fenvovanUAJNI.StackAppCallback_onRegCallback(this.swigCPtr, this, regId, statusCode, reason);
    else
      fenvovanUAJNI.StackAppCallback_onRegCallbackSwigExplicitStackAppCallback(this.swigCPtr, this, regId, statusCode, reason);
  }

  public void onStarted(String reason)
  {
    if (getClass() == StackAppCallback.class)
      fenvovanUAJNI.StackAppCallback_onStarted(this.swigCPtr, this, reason);
    else
      fenvovanUAJNI.StackAppCallback_onStartedSwigExplicitStackAppCallback(this.swigCPtr, this, reason);
  }

  public void onStopped(int stopped)
  {
    if (getClass() == StackAppCallback.class)
      fenvovanUAJNI.StackAppCallback_onStopped(this.swigCPtr, this, stopped);
    else
      fenvovanUAJNI.StackAppCallback_onStoppedSwigExplicitStackAppCallback(this.swigCPtr, this, stopped);
  }

  public void stackLogging(int level, String message)
  {
    if (getClass() == StackAppCallback.class)
      fenvovanUAJNI.StackAppCallback_stackLogging(this.swigCPtr, this, level, message);
    else
      fenvovanUAJNI.StackAppCallback_stackLoggingSwigExplicitStackAppCallback(this.swigCPtr, this, level, message);
  }

  protected void swigDirectorDisconnect() {
    this.swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    this.swigCMemOwn = false;
    fenvovanUAJNI.StackAppCallback_change_ownership(this, this.swigCPtr, false);
  }

  public void swigTakeOwnership() {
    this.swigCMemOwn = true;
    fenvovanUAJNI.StackAppCallback_change_ownership(this, this.swigCPtr, true);
  }

  public StackAppCallback()
  {
    // The native object must exist before director_connect, which receives its address and the
    // owner flag that is set to true here.
    this(fenvovanUAJNI.new_StackAppCallback(), true);
    fenvovanUAJNI.StackAppCallback_director_connect(this, this.swigCPtr, this.swigCMemOwn, true);
  }
}
