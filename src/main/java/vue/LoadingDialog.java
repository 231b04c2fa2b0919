package vue;

import javafx.concurrent.Task;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.HBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Boite de dialogue avec barre de progression, pour le chargement
 * 
 */

public class LoadingDialog {

  private final Stage stage;
  private final ProgressBar progressBar = new ProgressBar();
  private final ProgressIndicator progressIndicator = new ProgressIndicator();

  /**
   * 
   * Constructeur de classe LoadingDialog, initialise la barre de progression
   * et l'indicateur de progression, et définit la scène
   *
   */

  public LoadingDialog() {
    this.stage = new Stage();

    // Style and modality must be set before the stage is first shown, or JavaFX throws.
    this.stage.initStyle(StageStyle.UTILITY);
    this.stage.setResizable(false);
    this.stage.initModality(Modality.APPLICATION_MODAL);

    this.stage.setTitle("Chargement");

    final Label label = new Label();
    label.setText("alerto");

    // -1 shows an indeterminate animation until bindProgress links the task.
    this.progressBar.setProgress(ProgressIndicator.INDETERMINATE_PROGRESS);
    this.progressIndicator.setProgress(ProgressIndicator.INDETERMINATE_PROGRESS);

    final HBox hb = new HBox();
    hb.setSpacing(10);
    hb.setPadding(new Insets(5, 5, 5, 5));
    hb.setAlignment(Pos.CENTER);
    hb.getChildren().addAll(progressBar, progressIndicator);


    Scene scene = new Scene(hb);
    scene.getStylesheets().add(MainView.class.getResource("/styles/style.css").toExternalForm());
    this.stage.setScene(scene);
  }

  /**
     *
     * bind la progression selon la tâche donnée
     *
     * @param task tâche à exécuter
     */
  public void bindProgress(Task<?> task) {
    // The task reports -1 until its first updateProgress, so the bars stay indeterminate
    // meanwhile. Once bound, the progress can no longer be set directly.
    this.progressBar.progressProperty().bind(task.progressProperty());
    this.progressIndicator.progressProperty().bind(task.progressProperty());
    // Binding also shows the dialog.
    this.stage.show();
  } 

  /**
   * 
   * Getter de stage
   * 
   *
   */

  public Stage getStage() {
    return stage;
  }

}
