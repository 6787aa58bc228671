/*
 * Reads a Syriria account balance XML with XStream and checks that it belongs to the current year,
 * to the municipality and to an organ other than the working one. It then rewrites that organ's
 * CONTABIL_RAZAO rows for the file's month. The button handler validates the path and runs
 * importar(File) on a worker thread behind an indeterminate progress dialog. importar(File) sums
 * debits and credits per account of the file's entity, deletes the month's existing razão, and
 * inserts one row per account found at level 6 of the year's plan, all in one transaction.
 * getOrgao is protected, so subclasses built through the protected constructor can override how
 * the target organ is chosen.
 */
package contabil.consolidacao;

import com.thoughtworks.xstream.XStream;
import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;
import contabil.Global;
import eddydata.modelo.janela.DlgProgresso;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JFileChooser;
import syriria.contascontabeis.ExportarContasContabeis;
import syriria.contascontabeis.xml.BalanceteContabilGeral_;
import syriria.contascontabeis.xml.MovimentoMensal_;

/**
 * Consolidação pelo arquivo do tribunal: lê o balancete isolado de conta contábil (Syriria) que
 * outro órgão do município gerou e grava o razão do mês desse órgão (CONTABIL_RAZAO), conta a conta
 * do plano do exercício, para os relatórios consolidados.
 */
public class DlgImportarSyriria extends HotkeyDialog {

    /**
     * Source of the transaction opened in importar(File); it is protected so subclasses can use
     * it.
     */
    protected Acesso acesso;

    public DlgImportarSyriria(Acesso acesso) {
        this(acesso, null, "Consolidação - importar balancete do tribunal (conta contábil)");
    }

    /**
     * Lets callers supply the owner frame and the title; the public constructor passes no parent.
     */
    protected DlgImportarSyriria(Acesso acesso, java.awt.Frame parent, String titulo) {
        super(parent, true);
        this.acesso = acesso;
        initComponents();
        setTitle(titulo);
        setLocationRelativeTo(parent);
    }

    private void initComponents() {
        javax.swing.JLabel lblArquivo = new javax.swing.JLabel("Arquivo XML:");
        txtArquivo = new javax.swing.JTextField();
        javax.swing.JButton btnArquivo = new javax.swing.JButton("...");
        javax.swing.JButton btnImportar = new javax.swing.JButton("Importar");
        javax.swing.JButton btnCancelar = new javax.swing.JButton("Cancelar");
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        btnArquivo.addActionListener(e -> {
            JFileChooser fc = new JFileChooser();
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                txtArquivo.setText(fc.getSelectedFile().getPath());
            }
        });
        btnImportar.addActionListener(e -> importar());
        btnCancelar.addActionListener(e -> dispose());

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                .addGroup(layout.createSequentialGroup().addComponent(lblArquivo)
                        .addComponent(txtArquivo, javax.swing.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE).addComponent(btnArquivo))
                .addGroup(layout.createSequentialGroup().addComponent(btnImportar).addComponent(btnCancelar)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lblArquivo)
                        .addComponent(txtArquivo).addComponent(btnArquivo))
                .addGap(12)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(btnImportar).addComponent(btnCancelar)));
        pack();
    }

    /**
     * O órgão que recebe o razão: o da entidade do arquivo, que não pode ser o órgão em trabalho
     * (este tem a sua própria contabilidade). null quando não há órgão a consolidar.
     */
    protected String getOrgao(Connection c, int entidade) throws SQLException {
        // Looks up the organ by the tribunal entity code; when several rows match, only the first
        // one is used.
        try (PreparedStatement ps = c.prepareStatement("select ID_ORGAO from CONTABIL_ORGAO where ID_TRIBUNAL = ?")) {
            ps.setInt(1, entidade);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                Util.mensagemAlerta("Nenhum órgão cadastrado com a entidade " + entidade + " do tribunal!");
                return null;
            }
            String orgao = rs.getString(1);
            // Compared with Global.Orgao.id, the organ currently in use.
            if (orgao.equals(Global.Orgao.id)) {
                Util.mensagemErro("Não é possível consolidar o órgão em trabalho!");
                return null;
            }
            return orgao;
        }
    }

    private void importar() {
        final File arquivo = new File(txtArquivo.getText().trim());
        if (!arquivo.isFile()) {
            Util.mensagemAlerta("Selecione o arquivo a importar!");
            return;
        }
        final DlgProgresso progresso = new DlgProgresso(this);
        progresso.setIndeterminado(true);
        progresso.getLabel().setText("Importando o razão do arquivo...");
        progresso.setVisible(true);
        // Worker thread: a null result means a message was already shown, so the dialog stays open
        // for another file, while a summary closes it.
        new Thread(() -> {
            try {
                String msg = importar(arquivo);
                progresso.dispose();
                if (msg != null) {
                    Util.mensagemInformacao(msg);
                    dispose();
                }
            } catch (Exception ex) {
                progresso.dispose();
                Util.erro("Falha ao importar o arquivo.", ex);
            }
        }).start();
    }

    /** Grava o razão do mês do arquivo; devolve o resumo, ou null quando o arquivo não serve. */
    public String importar(File arquivo) throws Exception {
        BalanceteContabilGeral_ balancete;
        try (InputStream in = new FileInputStream(arquivo)) {
            XStream xstream = new XStream();
            // Default security is set with only types under the syriria package allowed. Anything
            // that fails to parse or cast ends in the invalid-file alert.
            XStream.setupDefaultSecurity(xstream);
            xstream.allowTypesByWildcard(new String[]{"syriria.**"});
            ExportarContasContabeis.prepararXStream(xstream, null, 0);
            balancete = (BalanceteContabilGeral_) xstream.fromXML(in);
        } catch (Exception ex) {
            Util.mensagemAlerta("O arquivo não é um balancete de conta contábil válido!");
            return null;
        }
        int entidade = balancete.getDescritor().Entidade;
        int mes = balancete.getDescritor().getMesExercicio();
        // The year in the file must equal Global.exercicio, the year the rows are written under.
        if (balancete.getDescritor().AnoExercicio != Global.exercicio) {
            Util.mensagemAlerta("O arquivo é do exercício de " + balancete.getDescritor().AnoExercicio + "!");
            return null;
        }
        // The delete and the inserts share this connection and are committed only at the end, so a
        // failure part way is rolled back and leaves the previous razão in place.
        Connection c = acesso.novaTransacao();
        try {
            try (PreparedStatement ps = c.prepareStatement("select ID_SIAFI from CONTABIL_ORGAO where ID_ORGAO = ?")) {
                ps.setString(1, Global.Orgao.id);
                ResultSet rs = ps.executeQuery();
                // The working organ's ID_SIAFI must equal the file's Municipio; a missing organ
                // row also rejects the file.
                if (!rs.next() || rs.getInt(1) != balancete.getDescritor().Municipio) {
                    Util.mensagemAlerta("O documento selecionado não pertence ao município!");
                    return null;
                }
            }
            String orgao = getOrgao(c, entidade);
            if (orgao == null) {
                return null;
            }
            // movimento do mês por conta contábil da entidade
            Map<String, double[]> contas = new LinkedHashMap<String, double[]>();
            // Movements of other entities in the same file are skipped. The key is the trimmed
            // account code, so repeated rows add up: debits of 100.10 and 50.25 for one account
            // give v[0] = 150.35. LinkedHashMap keeps file order for both the inserts and the list
            // of unknown accounts.
            for (MovimentoMensal_ m : balancete.getMovimentoContabil()) {
                if (m.getCodigoContabil().getEntidadeCtb() != entidade) {
                    continue;
                }
                double[] v = contas.computeIfAbsent(m.getCodigoContabil().getContaContabil().trim(), k -> new double[2]);
                v[0] += m.getMovimentoContabil().getMovimentoDebitoDbl();
                v[1] += m.getMovimentoContabil().getMovimentoCreditoDbl();
            }
            // Clearing the organ's month first makes a re-import replace the rows rather than add
            // to them. The delete runs even when no account of the file matches the plan.
            try (PreparedStatement ps = c.prepareStatement("delete from CONTABIL_RAZAO where ID_ORGAO = ? and ID_EXERCICIO = ? and MES = ?")) {
                ps.setString(1, orgao);
                ps.setInt(2, Global.exercicio);
                ps.setInt(3, mes);
                ps.executeUpdate();
            }
            StringBuilder semPlano = new StringBuilder();
            int n = 0;
            // The file's account code is matched against ID_PLANO among the level 6 accounts of
            // the year, and the first row's ID_REGPLANO is used.
            try (PreparedStatement plano = c.prepareStatement("select ID_REGPLANO from CONTABIL_PLANO_CONTA where ID_EXERCICIO = ? and ID_PLANO = ? and NIVEL = 6");
                    PreparedStatement ins = c.prepareStatement("insert into CONTABIL_RAZAO (ID_ORGAO, ID_EXERCICIO, MES, ID_REGPLANO, VL_DEBITO, VL_CREDITO) "
                            + "values (?, ?, ?, ?, ?, ?)")) {
                for (Map.Entry<String, double[]> e : contas.entrySet()) {
                    plano.setInt(1, Global.exercicio);
                    plano.setString(2, e.getKey());
                    ResultSet rs = plano.executeQuery();
                    if (!rs.next()) {
                        // Unknown accounts are skipped and listed, comma separated, in the summary
                        // without stopping the import.
                        semPlano.append(semPlano.length() == 0 ? "" : ", ").append(e.getKey());
                        continue;
                    }
                    ins.setString(1, orgao);
                    ins.setInt(2, Global.exercicio);
                    ins.setInt(3, mes);
                    ins.setInt(4, rs.getInt(1));
                    // Adding 0.005 before truncating to two decimals rounds half up for positive
                    // sums: 150.354 becomes 150.359 and truncates to 150.35, while 150.356 becomes
                    // 150.361 and gives 150.36.
                    ins.setDouble(5, Util.truncarValor(e.getValue()[0] + 0.005, 2));
                    ins.setDouble(6, Util.truncarValor(e.getValue()[1] + 0.005, 2));
                    ins.executeUpdate();
                    n++;
                }
            }
            c.commit();
            // n counts inserted accounts only, not the ones listed as outside the plan.
            return "Razão do mês " + mes + " do órgão " + orgao + " importado: " + n + " conta(s)."
                    + (semPlano.length() == 0 ? "" : "\nContas fora do plano de contas do exercício: " + semPlano);
        } catch (Exception ex) {
            // Any failure undoes the delete and the inserts and is rethrown to the caller, whose
            // thread reports it with Util.erro.
            c.rollback();
            throw ex;
        } finally {
            // Runs on every path, including the early null returns.
            c.close();
        }
    }

    private javax.swing.JTextField txtArquivo;
}
