package txt.manad;

import componente.Acesso;
import componente.HotkeyFrame;
import componente.JDirectoryChooser;
import componente.Util;

import contabil.Global;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * MANAD (Manual Normativo de Arquivos Digitais) of the órgão for months mesIni..mesFim of the
 * exercise: opening block 0, accounting block I (chart of accounts I050, monthly balances I150 /
 * I155 from CONTABIL_RAZAO) and closing block 9, pipe-delimited, one file MANAD_<órgão>_<ano>.txt.
 */
public class FrmExportarManad extends HotkeyFrame {

    private final Acesso acesso;

    public FrmExportarManad(Acesso acesso) {
        this.acesso = acesso;
        initComponents();
        for (int m = 1; m <= 12; m++) {
            cbxMesIni.addItem(Util.getNomeMes(m));
            cbxMesFim.addItem(Util.getNomeMes(m));
        }
        cbxMesFim.setSelectedIndex(11);
        centralizar();
    }

    /**
     * Lines in file order, and record counts per type in order of first appearance; both are
     * cleared at the start of each run.
     */
    private final List<String> linhas = new ArrayList<>();
    private final Map<String, Integer> totais = new LinkedHashMap<>();

    /**
     * Wraps the fields in pipes: reg("0001", "0") adds "|0001|0|". A null field becomes empty, and
     * any '|' inside a value becomes a space. The first field is the record type counted in
     * totais, so at least one field is required.
     */
    private void reg(Object... campos) {
        StringBuilder sb = new StringBuilder("|");
        for (Object c : campos) {
            sb.append(c == null ? "" : c.toString().replace("|", " ")).append('|');
        }
        linhas.add(sb.toString());
        totais.merge(campos[0].toString(), 1, Integer::sum);
    }

    /**
     * Uses the absolute value because the sign travels in the separate D/C indicator; the decimal
     * point from Util.parseDoubleToXML becomes a comma.
     */
    private static String valor(double v) {
        return Util.parseDoubleToXML(Math.abs(v)).replace('.', ',');
    }

    /**
     * Formats ddMMyyyy in the exercise year: data(1, 3) gives "0103" followed by the exercise.
     */
    private static String data(int dia, int mes) {
        return Util.Texto.strZero(dia, 2) + Util.Texto.strZero(mes, 2) + Global.exercicio;
    }

    /**
     * Uses YearMonth so that February gets 29 days in a leap exercise.
     */
    private static int ultimoDia(int mes) {
        return java.time.YearMonth.of(Global.exercicio, mes).lengthOfMonth();
    }

    private void exportar() {
        int mesIni = cbxMesIni.getSelectedIndex() + 1, mesFim = cbxMesFim.getSelectedIndex() + 1;
        if (mesFim < mesIni || txtCaminho.getText().trim().isEmpty() || !new File(txtCaminho.getText()).isDirectory()) {
            Util.mensagemAlerta("Informe um período válido e a pasta do arquivo!");
            return;
        }
        linhas.clear();
        totais.clear();
        File arquivo = new File(txtCaminho.getText(), "MANAD_" + Global.Orgao.id + "_" + Global.exercicio + ".txt");
        try {
            try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT NOME, CNPJ, UF, ID_IBGE FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?")) {
                ps.setString(1, Global.Orgao.id);
                ResultSet rs = ps.executeQuery();
                rs.next();
                // The period runs from day 1 of mesIni to the last day of mesFim; the CNPJ is
                // stripped to digits.
                reg("0000", rs.getString(1), String.valueOf(rs.getString(2)).replaceAll("\\D", ""), "", "", "", rs.getString(3), "", rs.getString(4), "", "", "0",
                        data(1, mesIni), data(ultimoDia(mesFim), mesFim), "003", "1", "0");
            }
            reg("0001", "0");
            // Block 0 starts the file, so linhas.size() is its line count so far. 0000 and 0001
            // give 2, plus 1 for this 0990 line, making 3.
            reg("0990", linhas.size() + 1);

            int inicioI = linhas.size();
            reg("I001", "0");
            // Maps ID_REGPLANO to the account code; used below to turn ledger rows into I155
            // codes.
            Map<Integer, String> contas = new LinkedHashMap<>();
            try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT P.ID_REGPLANO, P.ID_PLANO, P.NIVEL, P.NOME, P.ESCRITURACAO, S.ID_PLANO\n"
                    + "FROM CONTABIL_PLANO_CONTA P LEFT JOIN CONTABIL_PLANO_CONTA S ON S.ID_REGPLANO = P.ID_PARENTE\n"
                    + "WHERE P.ID_EXERCICIO = ? ORDER BY P.ID_PLANO")) {
                ps.setInt(1, Global.exercicio);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    String cod = rs.getString(2);
                    contas.put(rs.getInt(1), cod);
                    // The nature comes from the first digit: 1 gives 01, 2 gives 02, 3 or 4 gives
                    // 04, and anything else gives 09. A code starting with "3" therefore becomes
                    // "04".
                    String nat = cod.startsWith("1") ? "01" : cod.startsWith("2") ? "02" : cod.startsWith("3") || cod.startsWith("4") ? "04" : "09";
                    // ESCRITURACAO "S" is written as "A" and anything else as "S". The parent code
                    // comes from the self-join and is empty for a top-level account.
                    reg("I050", data(1, 1), nat, "S".equals(rs.getString(5)) ? "A" : "S", rs.getInt(3), cod, rs.getString(6), rs.getString(4));
                }
            }
            for (int mes = mesIni; mes <= mesFim; mes++) {
                reg("I150", data(1, mes), data(ultimoDia(mes), mes));
                // For month mes, the opening balance sums debit minus credit of the earlier
                // months, and the movement columns cover only month mes. MES <= mes keeps later
                // months out. For March, months 1 and 2 form the opening and month 3 the movement.
                try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT ID_REGPLANO,\n"
                        + "SUM(CASE WHEN MES < ? THEN VL_DEBITO - VL_CREDITO ELSE 0 END),\n"
                        + "SUM(CASE WHEN MES = ? THEN VL_DEBITO ELSE 0 END), SUM(CASE WHEN MES = ? THEN VL_CREDITO ELSE 0 END)\n"
                        + "FROM CONTABIL_RAZAO WHERE ID_EXERCICIO = ? AND ID_ORGAO = ? AND MES <= ? GROUP BY ID_REGPLANO")) {
                    ps.setInt(1, mes);
                    ps.setInt(2, mes);
                    ps.setInt(3, mes);
                    ps.setInt(4, Global.exercicio);
                    ps.setString(5, Global.Orgao.id);
                    ps.setInt(6, mes);
                    ResultSet rs = ps.executeQuery();
                    while (rs.next()) {
                        // Closing = opening + debit − credit. Opening 100, debit 50 and credit 200
                        // give −50, which is written as 50 with "C".
                        double ini = rs.getDouble(2), deb = rs.getDouble(3), cred = rs.getDouble(4), fim = ini + deb - cred;
                        String cod = contas.get(rs.getInt(1));
                        // Leaves out ledger rows for accounts outside this exercise's chart and
                        // rows with nothing in either the opening or the movement.
                        if (cod != null && (ini != 0 || deb != 0 || cred != 0)) {
                            reg("I155", cod, "", valor(ini), ini < 0 ? "C" : "D", valor(deb), valor(cred), valor(fim), fim < 0 ? "C" : "D");
                        }
                    }
                }
            }
            // Counts the lines added since inicioI plus this I990 line itself.
            reg("I990", linhas.size() - inicioI + 1);

            int inicio9 = linhas.size();
            reg("9001", "0");
            // Copied first because the loop adds "9900" to totais through reg, which would change
            // the key set while it is iterated.
            List<String> tipos = new ArrayList<>(totais.keySet());
            for (String t : tipos) {
                reg("9900", t, totais.get(t));
            }
            // One 9900 per type listed above, plus the three written for 9900, 9990 and 9999
            // themselves.
            reg("9900", "9900", tipos.size() + 3);
            reg("9900", "9990", 1);
            reg("9900", "9999", 1);
            // Block 9 lines so far, plus this 9990 and the 9999 still to come.
            reg("9990", linhas.size() - inicio9 + 2);
            reg("9999", linhas.size() + 1);
            // The writer is opened only now, so a failure in any query leaves an earlier file
            // untouched.
            try (PrintWriter w = new PrintWriter(arquivo, StandardCharsets.ISO_8859_1.name())) {
                for (String l : linhas) {
                    w.print(l + "\r\n");
                }
            }
            Util.mensagemInformacao("Arquivo gerado: " + arquivo.getAbsolutePath());
        } catch (Exception e) {
            Util.erro("Falha ao gerar o MANAD", e);
        }
    }

    @Override
    protected void eventoF12() {
        dispose();
    }

    private void initComponents() {
        JLabel lblPeriodo = new JLabel("Período:");
        JLabel lblA = new JLabel("a");
        JLabel lblCaminho = new JLabel("Pasta:");
        cbxMesIni = new JComboBox<>();
        cbxMesFim = new JComboBox<>();
        txtCaminho = new JTextField();
        JButton btnProcurar = new JButton("...");
        JButton btnExportar = new JButton("Exportar");
        JButton btnFechar = new JButton("Fechar (F12)");
        setTitle("Exportar MANAD - " + Global.exercicio);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        btnProcurar.addActionListener(e -> {
            JDirectoryChooser dlg = new JDirectoryChooser();
            if (dlg.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                txtCaminho.setText(dlg.getSelectedFile().getAbsolutePath());
            }
        });
        btnExportar.addActionListener(e -> exportar());
        btnFechar.addActionListener(e -> eventoF12());
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup().addComponent(lblPeriodo).addComponent(cbxMesIni).addComponent(lblA).addComponent(cbxMesFim))
                .addGroup(layout.createSequentialGroup().addComponent(lblCaminho).addComponent(txtCaminho, 0, 350, Short.MAX_VALUE).addComponent(btnProcurar))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(btnExportar).addComponent(btnFechar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblPeriodo).addComponent(cbxMesIni).addComponent(lblA).addComponent(cbxMesFim))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblCaminho).addComponent(txtCaminho).addComponent(btnProcurar))
                .addGroup(layout.createParallelGroup().addComponent(btnExportar).addComponent(btnFechar)));
        pack();
    }

    private JComboBox<String> cbxMesIni;
    private JComboBox<String> cbxMesFim;
    private JTextField txtCaminho;
}
