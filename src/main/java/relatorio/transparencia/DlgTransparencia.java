/*
 * Collects a date, an output folder, a format and the órgãos, then in ok builds and exports eleven
 * transparency reports one after another, each into its own file in the chosen folder. The combo's
 * id drives both each report's format (1 PDF, otherwise HTML) and the extension arquivo builds, so
 * the two always agree. The CSV files are written only after every export has run, because
 * gerarCSV reuses the rows each report loaded in exibirRelatorio. On success the dialog names the
 * folder and closes itself.
 */
package relatorio.transparencia;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyFormattedTextField;
import componente.Util;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import relatorio.DlgOpcoesRelatorio;

/**
 * Writes the transparency files of one date into a folder: revenue (budget and extra-budgetary),
 * commitments, liquidations and payments (budget, restos and extra-budgetary) and the advances, as
 * PDF or HTML (SIGLA + date + extension, the names the scheduler uses), optionally with the CSV of
 * each.
 */
public class DlgTransparencia extends DlgOpcoesRelatorio {

    private final EddyFormattedTextField txtData = new EddyFormattedTextField();
    /**
     * Starts at the user's home folder, so the chooser and the isDirectory check have an existing
     * directory to begin with.
     */
    private final JTextField txtPasta = new JTextField(System.getProperty("user.home"), 24);
    private final JComboBox<CampoValor> comboFormato = combo("1", "PDF", "2", "HTML");
    private final JCheckBox chkCsv = check("Gerar também os arquivos CSV", false);

    public DlgTransparencia(Acesso acesso) {
        super(acesso, "Portal da Transparência");
        txtData.setMask("##/##/####");
        txtData.setColumns(8);
        // Defaults to today, in the same dd/MM/yyyy form the mask enforces and the reports parse
        // back.
        txtData.setText(Util.parseSqlToBrDate(new java.util.Date()));
        linha("Data:", txtData);
        JButton btnPasta = new JButton("...");
        btnPasta.addActionListener(e -> {
            JFileChooser fc = new JFileChooser(txtPasta.getText());
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // The save dialog is limited to directories, so only a folder can be chosen;
            // cancelling keeps the current path.
            if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                txtPasta.setText(fc.getSelectedFile().getAbsolutePath());
            }
        });
        linha("Pasta:", txtPasta, btnPasta);
        linha("Formato:", comboFormato);
        linha(null, chkCsv);
        orgaos();
        montar();
    }

    private String arquivo(String sigla, int opcao) {
        // The date loses its slashes: sigla "PO" with option 1 gives PO, then ddmmyyyy, then .pdf
        // inside the chosen folder; any option other than 1 gives .html.
        return new File(txtPasta.getText(), sigla + txtData.getText().replaceAll("/", "") + (opcao == 1 ? ".pdf" : ".html")).getAbsolutePath();
    }

    protected void ok(boolean visualizar) {
        // Both checks run before any report is built, so a bad date or folder creates no files and
        // leaves the dialog open.
        if (!Util.isDate(txtData.getText())) {
            Util.mensagemAlerta("Data inválida!");
            return;
        }
        if (!new File(txtPasta.getText()).isDirectory()) {
            Util.mensagemAlerta("Pasta inválida!");
            return;
        }
        // The combo id is the string "1" or "2"; extrairInteiro turns it into the opcao that
        // arquivo and every report compare with 1.
        int op = Util.extrairInteiro(((CampoValor) comboFormato.getSelectedItem()).getId());
        String c = getCondicaoOrgaos(), d = txtData.getText();
        boolean csv = chkCsv.isSelected();
        // Each report opens its own transaction and shows its own progress window in its
        // constructor, then exports synchronously in exibirRelatorio. Some siglas differ from the
        // class suffix, such as EEE for RptTransparenciaEE and EEP for RptTransparenciaPE.
        RptTransparenciaRO ro = new RptTransparenciaRO(this, acesso, arquivo("RO", op), op, c, d);
        ro.exibirRelatorio();
        RptTransparenciaEE ee = new RptTransparenciaEE(this, acesso, arquivo("EEE", op), op, c, d);
        ee.exibirRelatorio();
        RptTransparenciaEO eo = new RptTransparenciaEO(this, acesso, arquivo("EO", op), op, c, d);
        eo.exibirRelatorio();
        RptTransparenciaLO lo = new RptTransparenciaLO(this, acesso, arquivo("LO", op), op, c, d);
        lo.exibirRelatorio();
        RptTransparenciaLR lr = new RptTransparenciaLR(this, acesso, arquivo("LR", op), op, c, d);
        lr.exibirRelatorio();
        RptTransparenciaPE pe = new RptTransparenciaPE(this, acesso, arquivo("EEP", op), op, c, d);
        pe.exibirRelatorio();
        RptTransparenciaPO po = new RptTransparenciaPO(this, acesso, arquivo("PO", op), op, c, d);
        po.exibirRelatorio();
        RptTransparenciaPR pr = new RptTransparenciaPR(this, acesso, arquivo("PR", op), op, c, d);
        pr.exibirRelatorio();
        RptTransparenciaRE re = new RptTransparenciaRE(this, acesso, arquivo("RE", op), op, c, d);
        re.exibirRelatorio();
        RptTransparenciaCR cr = new RptTransparenciaCR(this, acesso, arquivo("CR", op), op, c, d);
        cr.exibirRelatorio();
        RptTransparenciaAD ad = new RptTransparenciaAD(this, acesso, arquivo("AD", op), op, c, d);
        ad.exibirRelatorio();
        // In this interactive mode a query failure throws out of ok before this point, while a
        // fill or export failure only shows a message. Every report that reaches gerarCSV
        // therefore has its rows loaded.
        if (csv) {
            ro.gerarCSV();
            ee.gerarCSV();
            eo.gerarCSV();
            lo.gerarCSV();
            lr.gerarCSV();
            pe.gerarCSV();
            po.gerarCSV();
            pr.gerarCSV();
            re.gerarCSV();
            cr.gerarCSV();
            ad.gerarCSV();
        }
        Util.mensagemInformacao("Arquivos gerados em " + txtPasta.getText());
        fechar();
    }
}
