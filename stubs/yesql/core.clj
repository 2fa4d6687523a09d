;; Stand-in for yesql, which no registry here serves: each "-- name: f" query of a SQL file on the
;; classpath becomes (f params {:connection db}), its :names passed as ? parameters through
;; clojure.java.jdbc; a name ending in ! runs an update.
(ns yesql.core
  (:require [clojure.java.io :as io]
            [clojure.java.jdbc :as jdbc]
            [clojure.string :as str]))

(defn query-fn [query-name sql]
  (let [run (if (str/ends-with? query-name "!") jdbc/execute! jdbc/query)
        params (map (comp keyword second) (re-seq #":([\w-]+)" sql))
        statement (str/replace sql #":[\w-]+" "?")]
    (fn [values {:keys [connection]}]
      (run connection (into [statement] (map values params))))))

(defmacro defquery [query-name path]
  `(def ~query-name (query-fn ~(name query-name) ~(slurp (io/resource path)))))

(defmacro defqueries [path]
  `(do ~@(for [query (rest (str/split (slurp (io/resource path)) #"(?m)^-- name: "))
               :let [[query-name sql] (str/split query #"\n" 2)]]
           `(def ~(symbol query-name) (query-fn ~query-name ~sql)))))
