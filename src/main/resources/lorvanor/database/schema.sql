CREATE TABLE IF NOT EXISTS projects (id INT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS custom_default_settings (source_project_id INT);
