/*
 * The home tab reuses ProductListFragment unchanged, adding nothing of its own.
 */
package com.jd.staging.navigation;

import com.jd.staging.product.ProductListFragment;

public class HomeFragment extends ProductListFragment {}
