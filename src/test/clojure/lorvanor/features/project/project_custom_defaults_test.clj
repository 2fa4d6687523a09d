;; Tests validating, saving and reading back the custom-default source project. Each test runs on
;; an in-memory H2 database that holds projects 3 and 7 and no saved settings.
(ns lorvanor.features.project.project-custom-defaults-test
  (:require [clojure.test :refer [deftest is testing use-fixtures]]
            [clojure.java.jdbc :as jdbc]
            [lorvanor.database.db :as db]
            [lorvanor.features.project.project-custom-defaults :as defaults]))

;; This is set before any connection opens, so persistent-connection uses memory; DB_CLOSE_DELAY=-1
;; keeps the data between connections.
(System/setProperty "lorvanor.db" "mem:test;DB_CLOSE_DELAY=-1")

(use-fixtures :each
  (fn [test]
    ;; DELETE clears rows left by earlier saves, and MERGE makes the project rows safe to repeat.
    (jdbc/execute! (db/persistent-connection) ["DELETE FROM custom_default_settings;
                                                MERGE INTO projects KEY (id) VALUES (3), (7)"])
    (test)))

(defn- validate [id] (defaults/validate-defaults-config {:source-project-for-custom-defaults id}))

(defn- save [enabled id]
  (defaults/set-custom-defaults-config {:enable-custom-default-project-settings enabled
                                        :source-project-for-custom-defaults id}))

(defn- stored []
  (map :source_project_id
       (defaults/select-custom-default-settings {} {:connection (db/persistent-connection)})))

(deftest validate-defaults-config-test
  (is (nil? (validate "7")))
  (testing "malformed and unknown ids"
    ;; "abc" is not digits, while "99" parses but names no project.
    (is (= [:malformed-project-id :unknown-source-project] (map validate ["abc" "99"])))))

(deftest set-custom-defaults-config-test
  (testing "insert, update, same id, disable"
    (save true "3")
    (is (= [3] (stored)))
    (save true "7")
    (is (= [7] (stored)))
    (is (nil? (save true "7")))
    (is (= [7] (stored)))
    ;; Disabling with a nil id leaves no stored row.
    (save false nil)
    (is (empty? (stored)))))

(deftest get-source-project-id-test
  (is (nil? (defaults/get-source-project-id (db/persistent-connection))))
  (save true "3")
  (is (= 3 (defaults/get-source-project-id (db/persistent-connection)))))
