;; Reads project rows by id through clojure.java.jdbc.
(ns lorvanor.features.project.project-feature
  (:require [clojure.java.jdbc :as jdbc]
            [clojure.string :as str]))

(defn projects-by-ids [db ids]
  ;; There is one ? per id: ids [3 7] give IN (?, ?), with the ids bound in that order.
  (jdbc/query db (into [(str "SELECT * FROM projects WHERE id IN ("
                             (str/join ", " (repeat (count ids) "?")) ")")]
                       ids)))
