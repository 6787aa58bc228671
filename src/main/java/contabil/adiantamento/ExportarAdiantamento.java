/*
 * Panel that writes the adiantamentos of a date range, for the current órgão and exercício, to a
 * semicolon-separated text file. initComponents builds the two date fields, preset to the whole
 * exercício, and the buttons. Exportar checks the dates, asks for the target file, queries through
 * Listagem.linhas and writes one line per row. Fechar returns control through the principal's
 * callback.
 */
package contabil.adiantamento;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.Util;

import comum.Listagem;
import comum.modelo.FrmPrincipal;

import contabil.Global;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Exports the adiantamentos of a period to a text file chosen by the user, one adiantamento a line
 * separated by ";": number, date, release date, empenho, fornecedor, beneficiário, CPF/CNPJ,
 * motive, value, returned value and situation.
 */
public class ExportarAdiantamento extends JPanel {

    private final FrmPrincipal principal;
    private final Acesso acesso;

    public ExportarAdiantamento(FrmPrincipal principal, Acesso acesso) {
        this.principal = principal;
        this.acesso = acesso;
        initComponents();
    }

    private void exportar() {
        // Both dates must pass Util.isDate before any file is asked for.
        if (!Util.isDate(txtData1.getText()) || !Util.isDate(txtData2.getText())) {
            Util.mensagemAlerta("Informe um período válido!");
            return;
        }
        JFileChooser fc = new JFileChooser();
        // Only a suggested name in the chooser's current directory. If the user cancels, the
        // export ends without a message.
        fc.setSelectedFile(new File("adiantamentos_" + Global.exercicio + ".txt"));
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // The file is written in ISO-8859-1 and, as PrintWriter does, replaces any existing
        // content. The try-with-resources closes it even when the query fails.
        try (PrintWriter w = new PrintWriter(fc.getSelectedFile(), StandardCharsets.ISO_8859_1.name())) {
            // The typed dates are parsed from the Brazilian day/month/year format and converted to
            // java.sql.Date for the bind parameters. F.NOME and A.BENEFICIARIO go out as separate
            // columns.
            List<String[]> linhas = Listagem.linhas(acesso, "SELECT A.ID_ADIANTAMENTO, A.DATA, A.DT_LIBERACAO, E.ID_EMPENHO || '/' || E.ID_EXERCICIO, F.NOME,"
                    + " A.BENEFICIARIO, F.CPF_CNPJ, A.MOTIVO, A.VALOR, A.VL_DEVOLUCAO, A.SITUACAO FROM CONTABIL_ADIANTAMENTO A\n"
                    + "LEFT JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = A.ID_REGEMPENHO\n"
                    + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                    + "WHERE A.ID_ORGAO = ? AND A.ID_EXERCICIO = ? AND A.DATA BETWEEN ? AND ? ORDER BY A.ID_ADIANTAMENTO", Global.Orgao.id, Global.exercicio,
                    new java.sql.Date(Util.parseBrStrToDate(txtData1.getText()).getTime()), new java.sql.Date(Util.parseBrStrToDate(txtData2.getText()).getTime()));
            for (String[] l : linhas) {
                // Fields are joined with ";". Any line break inside a value becomes a space, so
                // each adiantamento stays on a single line of the file.
                w.println(String.join(";", l).replace("\n", " "));
            }
            // The count is the number of rows returned. Zero rows still produce an empty file and
            // this message.
            Util.mensagemInformacao(linhas.size() + " adiantamento(s) exportado(s) para " + fc.getSelectedFile().getPath());
        } catch (Exception ex) {
            // Any failure, whether from opening the file or from the query, is reported through
            // Util.erro and not rethrown.
            Util.erro("Falha ao exportar os adiantamentos.", ex);
        }
    }

    private void initComponents() {
        txtData1 = new EddyFormattedTextField();
        txtData1.setMask("##/##/####");
        txtData1.setColumns(8);
        // The range defaults to 01/01 through 31/12 of the exercício, so with no edits the whole
        // year is exported.
        txtData1.setText("01/01/" + Global.exercicio);
        txtData2 = new EddyFormattedTextField();
        txtData2.setMask("##/##/####");
        txtData2.setColumns(8);
        txtData2.setText("31/12/" + Global.exercicio);
        JPanel campos = new JPanel(new FlowLayout(FlowLayout.LEFT));
        campos.add(new JLabel("EXPORTAR ADIANTAMENTOS - período:"));
        campos.add(txtData1);
        campos.add(new JLabel("a"));
        campos.add(txtData2);
        JButton btnExportar = new JButton("Exportar"), btnFechar = new JButton("Fechar");
        btnExportar.addActionListener(e -> exportar());
        // Closing is handed to the main form's callback; the panel does not remove itself.
        btnFechar.addActionListener(e -> principal.callback.acao());
        JPanel botoes = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        botoes.add(btnExportar);
        botoes.add(btnFechar);
        setLayout(new BorderLayout());
        add(campos, BorderLayout.NORTH);
        add(botoes, BorderLayout.SOUTH);
    }

    /**
     * Created in initComponents, which the constructor calls before anything can read them.
     */
    private EddyFormattedTextField txtData1, txtData2;
}
