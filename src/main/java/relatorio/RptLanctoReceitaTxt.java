/*
 * Exports the rows of a caller-supplied SQL query to a text file, one line per row with DATA as
 * ddMMyyyy, ID_FICHA and VALOR, separated by ", ". The constructor opens a progress dialog
 * immediately. exibirRelatorio then overwrites the file, reads the query on a new transaction,
 * writes each row, closes the file and disposes the dialog.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;

public class RptLanctoReceitaTxt {

    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd;
    private String arquivo;
    private String caminho;

    public RptLanctoReceitaTxt(Dialog dlg, Acesso acesso, String sql, String arquivo, String caminho) {
        this.acesso = acesso;
        this.cmd = sql;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        this.arquivo = arquivo;
        this.caminho = caminho;
    }

    public void exibirRelatorio() {
        try {
            File dir = new File(this.caminho);
            File arq = new File(dir, arquivo);
            // createNewFile leaves an existing file in place, but the FileWriter below opens it
            // with append false, so old content is replaced. A missing directory ends in the outer
            // error message.
            arq.createNewFile();

            FileWriter fileWriter = new FileWriter(arq, false);
            PrintWriter printWriter = new PrintWriter(fileWriter);

            Connection trans = acesso.novaTransacao();
            try {

                ResultSet qry = trans.createStatement().executeQuery(cmd);
                progress.setProgress(0);
                while (qry.next()) {

                    progress.setProgress(progress.getProgress() + 1);

                    SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyy");
                    printWriter.println(sdf.format(qry.getDate("DATA")) + ", " + qry.getString("ID_FICHA") + ", " + qry.getDouble("VALOR"));

                }
            } catch (Exception e) {

                throw new RuntimeException(e);
            } finally {
                // The success alert is shown even when the loop failed. The rethrown
                // RuntimeException then also shows the error message.
                try {
                    trans.close();
                    Util.mensagemAlerta("Gerado com sucesso!");
                } catch (SQLException ex) {
                    Util.erro("Falha ao gerar TXT", ex);
                }
            }

            printWriter.flush();
            printWriter.close();
        } catch (Exception e) {
            Util.erro("Falha ao gerar TXT", e);
        }

        // The outer catch does not rethrow, so the dialog is disposed in every case.
        progress.dispose();
    }
}
