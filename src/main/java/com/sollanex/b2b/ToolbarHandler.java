package com.sollanex.b2b;

import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * Interface for toolbar handling.
 */
public interface ToolbarHandler {

    /**
     * Handle the toolbar settings.
     */
    void setupToolbar(Toolbar toolbar);

    /**
     * Handle the click event of the left button.
     * 
     * @return true if the event is caught, false otherwise
     */
    boolean handleLeftButton(View leftButton);

    /**
     * Handle the click event of the right button.
     * 
     * @return true if the event is caught, false otherwise
     */
    boolean handleRightButton(View rightButton);

}
