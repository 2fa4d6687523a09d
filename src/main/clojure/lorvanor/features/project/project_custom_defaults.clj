;; Validates and stores which project supplies the custom default project settings, kept as a
;; single source_project_id row read and written through the SQL queries defined here. Validation
;; checks that the submitted id parses as an integer and names an existing project. Saving runs in
;; one transaction: it reads the current id, then removes, inserts or updates the row to match the
;; submitted config.
(ns lorvanor.features.project.project-custom-defaults
  (:require [yesql.core :refer [defquery defqueries]]
            [clojure.java.jdbc :as jdbc]
            [codescene.features.util.number :as number]
            [lorvanor.features.project.project-feature :as project-feature]
            [lorvanor.database.db :as db]))

;; Defines the query functions used below (select-custom-default-settings,
;; insert-/update-/remove- of the source project id) from the SQL file.
(defqueries "lorvanor/features/custom_defaults/custom_defaults.sql")

(defn get-source-project-id [tx]
  ;; Yields nil when no row exists, which the setters treat as "not enabled".
  (:source_project_id (first (select-custom-default-settings {} {:connection tx}))))

(defn- numberish? [x]
  ;; Returns the parsed integer (truthy, even 0) or false when parsing throws.
  (try
    (number/as-int x)
    (catch Exception _e
      false)))

(defn validate-defaults-config
  [{:keys [enable-custom-default-project-settings
           source-project-for-custom-defaults]}]
  ;; Checks run in order, so existence is only queried for parseable ids; nil means valid.
  (cond
    (not (numberish? source-project-for-custom-defaults))
    :malformed-project-id

    (empty? (project-feature/projects-by-ids
             (db/persistent-connection)
             [(number/as-int source-project-for-custom-defaults)]))
    :unknown-source-project

    :else nil))

(def presentable-validation-errors
  {:malformed-project-id "Malformed data when submitting custom default project."
   :unknown-source-project "The project selected for the default settings does not exist."})

(defn- ensure-not-enabled [tx current-source-project]
  ;; Deletes only when a source id is currently stored.
  (when current-source-project
    (remove-source-project-id! {} {:connection tx})))

(defn- ensure-enabled [tx current-source-project-id new-source-project-id]
  (let [new-source (number/as-int new-source-project-id)]
    ;; Example: current 3, submitted "7" becomes 7 and updates the row; current nil inserts; equal
    ;; ids write nothing.
    (cond
      (= current-source-project-id new-source)
      nil
      current-source-project-id
      (update-source-project-id! {:source_project_id new-source} {:connection tx})
      :else
      (insert-source-project-id! {:source_project_id new-source} {:connection tx}))))

(defn set-custom-defaults-config
  [{:keys [enable-custom-default-project-settings
           source-project-for-custom-defaults]}]
  ;; Read and write share the transaction so the choice rests on the row's current state.
  (jdbc/db-transaction* (db/persistent-connection)
                        (fn [tx]
                          (let [previous-source-project (get-source-project-id tx)]
                            (if enable-custom-default-project-settings
                              (ensure-enabled tx previous-source-project source-project-for-custom-defaults)
                              (ensure-not-enabled tx previous-source-project))))))
