// Stand-in for the uni-app host SDK: a component's parent container.
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
