package pl.norririo.framework.questUserAccount.ranking

data class Ranking(val login: String, val score: Int, val no: Int)
