/*
 * Hands out a new StringBannerHolder on every call of b(); ProductBannerCallback passes an
 * instance of this factory to the product banner along with the image list.
 */
package com.sollanex.fragment;

import com.sollanex.util.StringBannerHolder;

class BannerViewFactory implements com.bigkoo.convenientbanner.a.a
{
    final ProductBannerCallback product;

    BannerViewFactory(ProductBannerCallback product)
    {
        this.product = product;
    }

    @Override
    public Object b()
    {
        return createHolder();
    }

    public StringBannerHolder createHolder()
    {
        return new StringBannerHolder();
    }
}
