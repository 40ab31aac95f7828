/*
 * Record pairing the ordered main tab names with the top-level option list.
 */
package com.selenium.feature;

import java.util.List;

public record GuiLayout(List<String> main_tabs, List<GuiOption> features) {
}
