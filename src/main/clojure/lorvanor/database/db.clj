;; Builds the clojure.java.jdbc connection spec for an H2 database that runs its schema script when
;; a connection opens.
(ns lorvanor.database.db)

(defn persistent-connection
  "Embedded H2 database ./lorvanor, or the one the system property lorvanor.db names."
  []
  {:connection-uri (str "jdbc:h2:" (System/getProperty "lorvanor.db" "./lorvanor")
                        ";INIT=RUNSCRIPT FROM 'classpath:lorvanor/database/schema.sql'")})
