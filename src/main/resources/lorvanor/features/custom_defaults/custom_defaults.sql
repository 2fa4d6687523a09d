-- name: select-custom-default-settings
SELECT source_project_id FROM custom_default_settings

-- name: insert-source-project-id!
INSERT INTO custom_default_settings (source_project_id) VALUES (:source_project_id)

-- name: update-source-project-id!
UPDATE custom_default_settings SET source_project_id = :source_project_id

-- name: remove-source-project-id!
DELETE FROM custom_default_settings
