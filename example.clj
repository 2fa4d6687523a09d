;; Adds projects 3 and 7, then validates and saves the argument as the source project.
(require '[clojure.java.jdbc :as jdbc]
         '[lorvanor.database.db :as db]
         '[lorvanor.features.project.project-custom-defaults :as defaults])

;; MERGE by id makes rerunning this script harmless, and ensures ids 3 and 7 exist so either can
;; pass validation.
(jdbc/execute! (db/persistent-connection) ["MERGE INTO projects KEY (id) VALUES (3), (7)"])
(let [config {:enable-custom-default-project-settings true
              :source-project-for-custom-defaults (first *command-line-args*)}]
  ;; A nil result means the config is valid, so it is stored and then read back.
  (if-let [error (defaults/validate-defaults-config config)]
    (println (defaults/presentable-validation-errors error))
    (do (defaults/set-custom-defaults-config config)
        (println "Stored:" (defaults/get-source-project-id (db/persistent-connection))))))
