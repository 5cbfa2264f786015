/*
 * Pairs a scene's Id with its name, both Strings that stay null until set.
 */
package com.belrolin.bean;

public class Scene {
   private String Id;
   private String SceneName;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSceneName() {
        return SceneName;
    }

    public void setSceneName(String sceneName) {
        SceneName = sceneName;
    }
}
