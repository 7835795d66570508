package com.misara.mbbcbb.common.utils;

import com.misara.cbb.common.domain.util.DomainInfoUtil;

import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Stand-in for the shared deployment scene helper: whether a scene is among the deployed scenes of
 * DomainInfoUtil (setting domain.scenes).
 */
public final class SceneUtil {
    private SceneUtil() {
    }

    /**
     * The deployment scenes.
     */
    public enum DeployScene {
        NCE_IP("ip"), NCE_T("t"), NCE_SUPER("super"), NCE_FAN("fan");

        private final String scene;

        DeployScene(String scene) {
            this.scene = scene;
        }

        public String getScene() {
            return scene;
        }

        public boolean isContained() {
            return currentScenes().contains(scene);
        }

        public boolean isOnlyContained() {
            Set<String> scenes = currentScenes();
            return scenes.size() == 1 && scenes.contains(scene);
        }

        private static Set<String> currentScenes() {
            DomainInfoUtil.init();
            return DomainInfoUtil.getCurrentScenes().stream().map(s -> s.toLowerCase(Locale.ENGLISH))
                .collect(Collectors.toSet());
        }
    }
}
