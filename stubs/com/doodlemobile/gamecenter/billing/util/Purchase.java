// Stand-in for the maker's in-app billing SDK, which no registry serves: a purchase carries nothing.
package com.doodlemobile.gamecenter.billing.util;

public class Purchase {
}
