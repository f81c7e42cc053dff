/*
 * Holds the notification switch flag as a plain int with a getter and setter, typed as an IBean.
 */
package com.fenvetix.qcodeapp.module.setting.model.bean;

import com.fenvetix.qcodeapp.net.bean.IBean;

public class NoticeBean
  implements IBean
{
  private int switchFlag;

  public int getSwitchFlag()
  {
    return this.switchFlag;
  }

  public void setSwitchFlag(int switchFlag)
  {
    this.switchFlag = switchFlag;
  }
}
