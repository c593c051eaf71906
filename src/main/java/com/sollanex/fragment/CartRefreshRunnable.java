/*
 * Runnable that only toggles the owning cart fragment's edit mode when run.
 */
package com.sollanex.fragment;

class CartRefreshRunnable implements Runnable
{

    CartRefreshRunnable(FragmentCart fragment)
    {
        super();
        owner = fragment;
    }

    @Override
    public void run()
    {
        owner.toggleEditMode();
    }

    final FragmentCart owner;
}
