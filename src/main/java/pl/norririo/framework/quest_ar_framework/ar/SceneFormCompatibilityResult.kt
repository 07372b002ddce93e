package pl.norririo.framework.quest_ar_framework.ar

/** AR: the chest in the camera view; MODELS: the 3D chest alone; NONE: neither can be shown. */
enum class SceneFormCompatibilityResult { AR, MODELS, NONE }
