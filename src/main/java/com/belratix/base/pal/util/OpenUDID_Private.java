/*
 * Package-private class with no members, visible only inside this package.
 */
package com.belratix.base.pal.util;

class OpenUDID_Private
{
}
