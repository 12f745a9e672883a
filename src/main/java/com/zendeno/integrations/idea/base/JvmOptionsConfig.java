/*
 * A list of jvm option elements plus a numeric checksum, serialized with IntelliJ XML binding.
 */
package com.zendeno.integrations.idea.base;

import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Property;

import java.util.ArrayList;
import java.util.List;

public class JvmOptionsConfig
{
  /**
   * Both annotations drop wrapper tags, so each entry is written directly under the owner's tag.
   */
  @Property(surroundWithTag=false)
  @AbstractCollection(surroundWithTag=false)
  public List<JvmOption> entries = new ArrayList<JvmOption>();

  @Attribute("checksum")
  public long checksum;
}
