package pl.norririo.android_map_engine.cloud

interface CloudBinder<T> {
    fun bind(entity: T, cloudGroup: CloudGroup)
}
