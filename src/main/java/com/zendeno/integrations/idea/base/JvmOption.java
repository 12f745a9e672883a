/*
 * One named JVM option, bound by IntelliJ XML serialization to a jvm element with name and value
 * attributes.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;

@Tag("jvm")
public class JvmOption
{
  @Attribute("name")
  public String name;

  @Attribute("value")
  public String value;
}
