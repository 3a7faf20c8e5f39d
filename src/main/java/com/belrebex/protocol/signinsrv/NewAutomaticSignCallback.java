/*
 * Adapts a raw response callback to typed results: __process fills two holders through
 * SignInSrvClient.__unpackNewAutomaticSign, then passes its return code and both holder values to
 * the subclass's process, even when the code reports failure.
 */
package com.belrebex.protocol.signinsrv;

public abstract class NewAutomaticSignCallback implements com.belrebex.component.aace.callback.ResponseCallback
{

  @Override
  public void __process(com.belrebex.component.aace.model.ResponseNode __response)
  {
    com.belrebex.component.aace.holder.SignInResultHolder success_holder = new com.belrebex.component.aace.holder.SignInResultHolder();
    com.belrebex.component.aace.holder.SignInTimeHolder signTime_holder = new com.belrebex.component.aace.holder.SignInTimeHolder();
    int __ret=com.belrebex.protocol.signinsrv.SignInSrvClient.__unpackNewAutomaticSign(__response,success_holder,signTime_holder);
    process(__ret,success_holder.getValue(),signTime_holder.getValue());
  }

  protected abstract void process(int ret, int success, long signTime);
}
