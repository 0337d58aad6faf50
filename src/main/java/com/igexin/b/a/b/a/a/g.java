/*
 * Callback that forwards three events to its owning d: an exception is logged and then owner.b()
 * runs; an event sends empty message 3 through owner.o; k data goes to d.access$4000.
 */
package com.igexin.b.a.b.a.a;

import com.igexin.b.a.c.a;

class g implements com.igexin.b.a.b.a.a.a.c
{
  final d a_3;

  g(d owner)
  {
    this.a_3 = owner;
  }

  @Override
  public void a(Exception exception)
  {
    a.b(d.e_2 + "|w ex = " + exception.toString());
    this.a_3.b();
  }

  @Override
  public void a(com.igexin.b.a.b.e event)
  {
    this.a_3.o.sendEmptyMessage(3);
  }

  @Override
  public void a(k data)
  {
    d.access$4000(this.a_3, data);
  }
}
