/*
 * Empty class marked deprecated, with no members or behavior.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

@Deprecated
public class OneSwingFragmentMenuCreator
{
}
