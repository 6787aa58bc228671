/*
 * Modal dialog. The constructor loads the órgão's fichas extra of the exercise into the combo and
 * pre-fills the receita code. gerar checks the inputs, runs one grouped query and folds its rows
 * into a sorted map that holds twelve monthly incomes and twelve monthly taxes per beneficiary. It
 * then writes the whole file in one pass. On success it reports and closes; on bad input or any
 * failure the dialog stays open for another try.
 */
package txt.dirf;

import componente.Acesso;
import componente.CampoValor;
import componente.HotkeyDialog;
import componente.Util;

import contabil.Global;

import java.awt.Frame;
import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * DIRF of the exercise (calendar year Global.exercicio): for the receita code given, each
 * beneficiary (fornecedor not marked MOSTRAR_DIRF = 'N') with the income of the liquidations that
 * had income tax withheld on the chosen ficha extra and the tax withheld, month by month. Records
 * Dirf, RESPO, DECPJ, IDREC, BPFDEC/BPJDEC, RTRT, RTIRF and FIMDirf, pipe-delimited, values in
 * cents without separators; the layout identifier is CODIGO_DIRF of the parameters.
 */
public class DlgDirf extends HotkeyDialog {

    private final Acesso acesso;

    public DlgDirf(Acesso acesso, Frame parent) {
        super(parent, true);
        this.acesso = acesso;
        // Must run before the loop below, which adds items to cbxFichaIR and would fail while that
        // field is still null.
        initComponents();
        for (Object[] o : acesso.getMatrizPura("SELECT ID_EXTRA, NOME FROM CONTABIL_FICHA_EXTRA WHERE ID_EXERCICIO = " + Global.exercicio
                + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " ORDER BY ID_EXTRA")) {
            // The label shows "id - nome"; the id kept as the value is later parsed with
            // Integer.parseInt in gerar.
            cbxFichaIR.addItem(new CampoValor(o[0] + " - " + o[1], o[0].toString()));
        }
        // Pre-filled receita code; any four-digit code passes the check in gerar.
        txtReceita.setText("1708");
    }

    /**
     * Rounds to whole cents with no separator: 1234.5 becomes "123450" and 0.004 becomes "0".
     */
    private static String centavos(double v) {
        return String.valueOf(Math.round(v * 100));
    }

    private void gerar() {
        // The CPF is counted after dropping non-digits, so "123.456.789-01" passes as 11 digits.
        // The receita must be exactly four digits after trimming, and the file path only
        // non-blank. Failing any check writes nothing.
        if (cbxFichaIR.getSelectedItem() == null || txtArquivo.getText().trim().isEmpty()
                || txtCpfResp.getText().replaceAll("\\D", "").length() != 11 || !txtReceita.getText().trim().matches("\\d{4}")) {
            Util.mensagemAlerta("Informe o código da receita, a ficha do imposto retido, o CPF do responsável e o arquivo!");
            return;
        }
        // beneficiário (tipo + documento) → nome, rendimentos [0..11], imposto [12..23]
        Map<String, Object[]> benef = new TreeMap<>();
        // The derived table sums retentions per liquidation before the join, so a liquidation with
        // two retention rows on the ficha still adds its VALOR once. The inner join also drops
        // liquidations with nothing withheld on that ficha. The year filter uses the liquidation
        // date, and rows are grouped by document, name and month.
        String sql = "SELECT F.CPF_CNPJ, F.NOME, EXTRACT(MONTH FROM L.DATA), SUM(L.VALOR), SUM(R.VL)\n"
                + "FROM CONTABIL_LIQUIDACAO L\n"
                + "INNER JOIN (SELECT ID_LIQUIDACAO, SUM(VALOR) VL FROM CONTABIL_RETENCAO\n"
                + "  WHERE ID_EXTRA = ? AND ID_ORGAO = ? AND ID_EXERCICIO = ? GROUP BY ID_LIQUIDACAO) R ON R.ID_LIQUIDACAO = L.ID_LIQUIDACAO\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = L.ID_REGEMPENHO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "WHERE L.ID_ORGAO = ? AND EXTRACT(YEAR FROM L.DATA) = ? AND COALESCE(F.MOSTRAR_DIRF, 'S') <> 'N'\n"
                + "GROUP BY 1, 2, 3";
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            // Parameter order follows the SQL: ficha, órgão and exercise for the subquery, then
            // órgão and year for the outer filter.
            ps.setInt(1, Integer.parseInt(((CampoValor) cbxFichaIR.getSelectedItem()).getId()));
            ps.setString(2, Global.Orgao.id);
            ps.setInt(3, Global.exercicio);
            ps.setString(4, Global.Orgao.id);
            ps.setInt(5, Global.exercicio);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                // Only digits are kept, so a document typed with dots and dashes groups with the
                // same digits typed plain.
                String doc = String.valueOf(rs.getString(1)).replaceAll("\\D", "");
                // Individuals (CPF) come before companies (CNPJ), each in document order.
                String nome = String.valueOf(rs.getString(2)).trim().toUpperCase().replace("|", " ");
                // The key is "1" plus an 11-digit document, or "2" plus a document of any other
                // length, including 14-digit or empty ones, which are therefore written as BPJDEC.
                // Rows with the same document but another name merge into the first entry, and
                // that entry's name is kept.
                Object[] b = benef.computeIfAbsent((doc.length() == 11 ? "1" : "2") + doc, k -> new Object[]{nome, new double[24]});
                double[] v = (double[]) b[1];
                // Months 1..12 map to indexes 0..11. A March row with income 1000.00 and tax 15.00
                // adds 1000.00 to v[2] and 15.00 to v[14].
                int mes = rs.getInt(3) - 1;
                v[mes] += rs.getDouble(4);
                v[12 + mes] += rs.getDouble(5);
            }
            // A missing parameter row yields null, which is written as an empty layout field.
            String leiaute = acesso.getPrimeiroValorStr(acesso.getConexao(), "SELECT CODIGO_DIRF FROM CONTABIL_PARAMETRO WHERE ID_EXERCICIO = "
                    + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id));
            String cnpj = String.valueOf(Global.Orgao.cnpj).replaceAll("\\D", "");
            String cpfResp = txtCpfResp.getText().replaceAll("\\D", "");
            // Writes ISO-8859-1 text with CRLF line ends, truncating any existing file. The writer
            // is closed before the success message is shown.
            try (PrintWriter w = new PrintWriter(new File(txtArquivo.getText()), StandardCharsets.ISO_8859_1.name())) {
                // The reference year is the exercise + 1, and the calendar year is the exercise
                // itself.
                w.print("Dirf|" + (Global.exercicio + 1) + "|" + Global.exercicio + "|N||" + (leiaute == null ? "" : leiaute.trim()) + "|\r\n");
                w.print("RESPO|" + cpfResp + "|" + txtNomeResp.getText().trim().toUpperCase() + "||||||\r\n");
                w.print("DECPJ|" + cnpj + "|" + Global.Orgao.nome.toUpperCase() + "|3|" + cpfResp + "|N|N|N|N|N|N|N||\r\n");
                w.print("IDREC|" + txtReceita.getText().trim() + "|\r\n");
                for (Map.Entry<String, Object[]> e : benef.entrySet()) {
                    String doc = e.getKey().substring(1);
                    // BPFDEC carries one more empty field after the name than BPJDEC; both get a
                    // closing '|'.
                    w.print((e.getKey().startsWith("1") ? "BPFDEC|" + doc + "|" + e.getValue()[0] + "||" : "BPJDEC|" + doc + "|" + e.getValue()[0]) + "|\r\n");
                    double[] v = (double[]) e.getValue()[1];
                    StringBuilder rtrt = new StringBuilder("RTRT|"), rtirf = new StringBuilder("RTIRF|");
                    for (int m = 0; m < 12; m++) {
                        // A zero month is left empty instead of "0". Each of the twelve months is
                        // followed by '|', and the extra '|' added when printing closes the
                        // record.
                        rtrt.append(v[m] == 0 ? "" : centavos(v[m])).append('|');
                        rtirf.append(v[12 + m] == 0 ? "" : centavos(v[12 + m])).append('|');
                    }
                    w.print(rtrt + "|\r\n" + rtirf + "|\r\n");
                }
                w.print("FIMDirf|\r\n");
            }
            Util.mensagemInformacao(benef.size() + " beneficiário(s) gravado(s) em " + txtArquivo.getText());
            dispose();
        } catch (Exception e) {
            Util.erro("Falha ao gerar a DIRF", e);
        }
    }

    /**
     * Builds the form; the five input fields are assigned here and read later by the constructor
     * and gerar.
     */
    private void initComponents() {
        JLabel lblReceita = new JLabel("Código da receita:");
        JLabel lblFicha = new JLabel("Ficha extra do IR retido:");
        JLabel lblCpf = new JLabel("CPF do responsável:");
        JLabel lblNome = new JLabel("Nome do responsável:");
        JLabel lblArquivo = new JLabel("Arquivo:");
        txtReceita = new JTextField(6);
        cbxFichaIR = new JComboBox<>();
        txtCpfResp = new JTextField(14);
        txtNomeResp = new JTextField();
        txtArquivo = new JTextField();
        JButton btnProcurar = new JButton("...");
        JButton btnGerar = new JButton("Gerar");
        JButton btnFechar = new JButton("Fechar");
        setTitle("DIRF - ano-calendário " + Global.exercicio);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        btnProcurar.addActionListener(e -> {
            JFileChooser fc = new JFileChooser();
            // Suggests DIRF<exercise>.txt. The chosen absolute path goes into txtArquivo, which
            // can also be typed directly.
            fc.setSelectedFile(new File("DIRF" + Global.exercicio + ".txt"));
            if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                txtArquivo.setText(fc.getSelectedFile().getAbsolutePath());
            }
        });
        btnGerar.addActionListener(e -> gerar());
        btnFechar.addActionListener(e -> dispose());
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup().addComponent(lblReceita).addComponent(lblFicha).addComponent(lblCpf).addComponent(lblNome).addComponent(lblArquivo))
                        .addGroup(layout.createParallelGroup()
                                .addComponent(txtReceita, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(cbxFichaIR, 0, 350, Short.MAX_VALUE)
                                .addComponent(txtCpfResp, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(txtNomeResp)
                                .addGroup(layout.createSequentialGroup().addComponent(txtArquivo).addComponent(btnProcurar))))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(btnGerar).addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblReceita).addComponent(txtReceita))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblFicha).addComponent(cbxFichaIR))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblCpf).addComponent(txtCpfResp))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblNome).addComponent(txtNomeResp))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblArquivo).addComponent(txtArquivo).addComponent(btnProcurar))
                .addGroup(layout.createParallelGroup().addComponent(btnGerar).addComponent(btnFechar)));
        pack();
    }

    private JTextField txtReceita;
    private JComboBox<CampoValor> cbxFichaIR;
    private JTextField txtCpfResp;
    private JTextField txtNomeResp;
    private JTextField txtArquivo;
}
