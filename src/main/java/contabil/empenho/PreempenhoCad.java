/*
 * Turns a saved purchase record into a budget commitment row in CONTABIL_EMPENHO, reusing the
 * inherited purchase form and adding work around its save. Inside the save transaction,
 * aposSalvarRegistroAntesCommit reads the purchase totals, checks the budget line balance and
 * builds a history text from the items. It then inserts a new commitment or, on the user's
 * confirmation, updates the existing one. It leaves the register id and amount in fields, which
 * aposSalvarRegistroDepoisCommit reads after the commit to open the retention dialog, print the
 * commitment and start liquidation and payment according to Global flags. The keyed constructor
 * takes a commitment register id and translates it into the purchase key the parent form expects.
 */
package contabil.empenho;

import componente.Acesso;
import componente.Util;

import comum.Funcao;
import comum.compra.CompraCad;

import contabil.Global;

import eddydata.modelo.ModeloCadastro;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import relatorio.RptEmissaoEmpenho;

/**
 * Tela de cadastro de pré-empenho. Reaproveita a tela de cadastro de ordem de
 * fornecimento e, ao salvar, grava o empenho correspondente.
 */
public class PreempenhoCad extends CompraCad {

    /**
     * Connection holder also passed to the parent; kept here for key generation and for the
     * dialogs and reports opened after commit.
     */
    private Acesso acesso;
    /**
     * Set to the purchase date in Brazilian format during the pre-commit step.
     */
    private String data;
    private int id_ficha;
    /**
     * Register id of the commitment inserted or updated in the pre-commit step; the post-commit
     * step uses it to select that commitment for retention, printing, liquidation and payment.
     */
    private int id_regempenho;
    /**
     * Purchase total computed before commit (items minus discount plus IPI), passed formatted to
     * the retention dialog after commit.
     */
    private double vl_empenho;
    private String id_aplicacao;
    private int id_fornecedor;
    /**
     * Together with the advance and reinforcement fields below, holds what the existing commitment
     * had before an update, read in the alteration branch just before the row is overwritten.
     */
    private double vl_anterior;
    private String reforco;
    private String adiantamento;
    /**
     * True only when the user confirmed the automatic update of an existing commitment during an
     * alteration.
     */
    private boolean atualizar;

    /**
     * Maps a commitment register id to the parent form key: the purchase id found in
     * CONTABIL_EMPENHO, the current exercise and the quoted organ id. Returns null when no
     * commitment has that id. The statement is closed through the result set, and SQL errors are
     * rethrown unchecked, so a failed lookup aborts construction.
     */
    private static String[] getValorChavePrimaria(Connection c, int id_regempenho) {
        String sql = "select ID_COMPRA from CONTABIL_EMPENHO where ID_REGEMPENHO = " + id_regempenho;
        try {
            ResultSet rs = c.createStatement().executeQuery(sql);
            try {
                if (rs.next()) {
                    return new String[]{rs.getString(1), Global.exercicio + "", Util.quotarStr(Global.Orgao.id)};
                } else {
                    return null;
                }
            } finally {
                rs.getStatement().close();
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Opens an existing record from a key whose first element is a commitment register id; that
     * element must parse as an integer and is converted to the purchase key before the parent
     * loads. The save-and-new button is hidden and labels use pre-commitment wording.
     */
    public PreempenhoCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso, getValorChavePrimaria(acesso.getConexao(), new Integer(valorChavePrimaria[0])), false, Global.Competencia.mes, Global.Orgao.id, Global.exercicio, null, false, Global.Usuario.login, false, false, Global.Competencia.mes, false,false, Global.id_estoque, "", false, new Double(0), false, Global.utilizarCondPgto, Global.modelo2OF, Global.prazoPgto, false, Global.variasAssinaturas,false);
        this.acesso = acesso;
        super.getBtnSalvarNovo().setVisible(false);
        super.setOfLabel("Pré-Empenho");
        super.getLblOF().setText("Pré-Empenho Nº:");
    }

    /**
     * Opens the form for a new record with no key, applying the same button and label changes as
     * the keyed constructor.
     */
    public PreempenhoCad(Acesso acesso) {
        super(acesso, null, false, Global.Competencia.mes, Global.Orgao.id, Global.exercicio, null, false, Global.Usuario.login, false, false, Global.Competencia.mes, false, false, Global.id_estoque, "", false, new Double(0), false, Global.utilizarCondPgto, Global.modelo2OF, Global.prazoPgto, false, Global.variasAssinaturas,false);
        this.acesso = acesso;
        super.getBtnSalvarNovo().setVisible(false);
        super.setOfLabel("Pré-Empenho");
        super.getLblOF().setText("Pré-Empenho Nº:");
    }

    /**
     * Runs inside the save transaction, so every read and write goes through getTransacao() and
     * the commitment row is committed or rolled back with the purchase. SQLExceptions are wrapped
     * as RuntimeException.
     */
    @Override
    protected void aposSalvarRegistroAntesCommit() {
        try {
            // VL is the sum of item values minus the discount plus IPI, with nulls read as zero:
            // items of 100 and 50 with discount 10 and IPI 5 give 145. The inner joins require at
            // least one item, a matching subelement and a budget line in the same organ and
            // exercise.
            String sql = "SELECT C.DATA, C.VENCIMENTO, C.ID_FICHA, C.ID_SUBELEMENTO, C.ID_PROCESSO, C.ID_FORNECEDOR, C.ID_LICITACAO, C.ID_META, SUM(COALESCE(I.VALOR, 0.00)) - COALESCE(C.VL_DESCONTO, 0.00) + COALESCE(C.VL_IPI, 0.00) AS VL, C.ID_COMPRA, C.ADIANTAMENTO, C.ID_CONVENIO, SE.NOME AS SUBELEMENTO, C.REFORCO, C.ID_CONTRATO,"
                    + "C.ID_EXERCICIO, C.ID_ORGAO, C.ID_MODALIDADE, C.TIPO_COMPRA, C.DOCUMENTO, FD.ID_APLICACAO FROM COMPRA C\n"
                    + "INNER JOIN COMPRA_ITEM I ON I.ID_COMPRA = C.ID_COMPRA AND I.ID_EXERCICIO = C.ID_EXERCICIO AND I.ID_ORGAO = C.ID_ORGAO\n"
                    + "INNER JOIN CONTABIL_DESPESA SE ON SE.ID_REGDESPESA = C.ID_SUBELEMENTO\n"
                    + "INNER JOIN CONTABIL_FICHA_DESPESA FD ON FD.ID_FICHA = C.ID_FICHA AND FD.ID_ORGAO = C.ID_ORGAO AND C.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                    + "WHERE C.ID_COMPRA = " + super.getId_compra() + " and C.ID_EXERCICIO = " + Global.exercicio + " and C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "GROUP BY C.DATA, C.VENCIMENTO, C.ID_FICHA, C.ID_SUBELEMENTO, C.ID_PROCESSO, C.ID_FORNECEDOR, C.ID_LICITACAO, C.ID_META, C.ID_COMPRA, C.ADIANTAMENTO, C.ID_CONVENIO, SE.NOME, C.REFORCO, C.ID_CONTRATO, C.ID_EXERCICIO, C.ID_ORGAO, C.ID_MODALIDADE, C.VL_DESCONTO, C.VL_IPI, C.TIPO_COMPRA, C.DOCUMENTO, FD.ID_APLICACAO\n"
                    + "ORDER BY C.ID_COMPRA";

            ResultSet rs = getTransacao().createStatement().executeQuery(sql);
            try {
                rs.next();
                String id_ficha = Util.parseSqlInt(rs.getObject("ID_FICHA"));
                double vl_empenho = rs.getDouble("VL");
                String adiantamento = Util.parseSqlStr(rs.getObject("ADIANTAMENTO"));
                String id_convenio = Util.parseSqlStr(rs.getObject("ID_CONVENIO"));
                String id_exercicio = Util.parseSqlInt(rs.getObject("ID_EXERCICIO"));
                String id_orgao = Util.parseSqlStr(rs.getObject("ID_ORGAO"));
                String documento = Util.parseSqlStr(rs.getObject("DOCUMENTO"));
                id_aplicacao = rs.getString("ID_APLICACAO");
                // Budget figures for the purchase's line at its date; the check fails when the
                // first value is smaller than the second plus this purchase total, e.g. 1000
                // against 800 + 250 gives -50.
                double[] vlFicha = Funcao.getOrcadaDespesaContabil(getTransacao(), Global.Orgao.id, Global.exercicio, rs.getInt("ID_FICHA"), Util.parseSqlDate(rs.getDate("DATA")));
                if ((vlFicha[0] - (vlFicha[1] + vl_empenho)) < 0) {
                    // On insufficient balance the method shows an alert and returns normally
                    // without writing a commitment.
                    Util.mensagemAlerta("Não há saldo na ficha para a OF " + getId_compra() + ". Operação cancelada!");
                    return;
                }
                //o historico dos itens pego pelos itens da compra
                sql = "SELECT QUANTIDADE, DESCRICAO FROM COMPRA_ITEM WHERE ID_COMPRA = " + rs.getString("ID_COMPRA") + " AND ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
                // The history is a list of "quantity description" pairs joined by "; ", each pair
                // trimmed, with quantities formatted by Util.parseSqlToBrFloat.
                StringBuffer historico = new StringBuffer();
                ResultSet rsAux = getTransacao().createStatement().executeQuery(sql);
                try {
                    boolean primeiro = true;
                    while (rsAux.next()) {
                        String val = Util.parseSqlToBrFloat(rsAux.getDouble(1)) + " " + rsAux.getString(2);
                        if (primeiro) {
                            historico.append(val.trim());
                            primeiro = false;
                        } else {
                            historico.append("; " + val.trim());
                        }
                    }
                } finally {
                    rsAux.getStatement().close();
                }
                // Caps the history at 253 characters: a 300-character text is cut to its first
                // 253.
                if (historico.length() > 254) {
                    historico.delete(253, historico.length());
                }

                String id_modalidade = Util.parseSqlInt(rs.getObject("ID_MODALIDADE"));
                // These fields carry the purchase data past the commit, where
                // aposSalvarRegistroDepoisCommit reads them.
                data = Util.parseSqlToBrDate(rs.getDate("DATA"));
                this.id_ficha = rs.getInt("ID_FICHA");
                this.vl_empenho = vl_empenho;
                id_aplicacao = rs.getString("ID_APLICACAO");
                id_fornecedor = rs.getInt("ID_FORNECEDOR");
                // New purchase: a new commitment row of type EMO is created.
                if (getOperacao() == ModeloCadastro.TipoOperacao.insercao) {
                    //gera ID_REGEMPENHO
                    int id_regempenho = Acesso.generatorFirebird(acesso.getConexao(), "GEN_ID_REGEMPENHO");
                    this.id_regempenho = id_regempenho;
                    // The commitment number is computed by acesso.gerarChave over EMO rows of the
                    // current organ and exercise.
                    int id_empenho = acesso.gerarChave("CONTABIL_EMPENHO", "ID_EMPENHO", "TIPO_DESPESA = 'EMO' AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ID_EXERCICIO = " + Global.exercicio);
                    String vl_empenho_ = vl_empenho + "";
                    // NUMERO starts at 0, VALOR and VL_ORIGINAL both get the purchase total,
                    // TIPO_EMPENHO takes the purchase type, COMP_CADASTRO the current competence
                    // and IMPRESSO 'N'. The Util.parseSql and quotarStr helpers produce the
                    // literals concatenated here; the amount uses Java's double text form.
                    sql = "INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_EMPENHO, TIPO_DESPESA, DATA, VENCIMENTO, ID_FICHA, ID_SUBELEMENTO, ID_PROCESSO, ID_FORNECEDOR, ID_LICITACAO, ID_META, "
                            + "NUMERO, VALOR, VL_ORIGINAL, TIPO_EMPENHO, HISTORICO, ID_COMPRA, ID_EXERCICIO, ID_ORGAO, COMP_CADASTRO, ADIANTAMENTO, ID_CONVENIO, IMPRESSO, REFORCO, ID_CONTRATO, ID_MODALIDADE, DOCUMENTO) VALUES ("
                            + id_regempenho + ", "
                            + id_empenho + ", "
                            + "'EMO', "
                            + Util.parseSqlDate(rs.getDate("DATA")) + ", "
                            + Util.parseSqlDate(rs.getObject("VENCIMENTO")) + ", "
                            + id_ficha + ", "
                            + rs.getInt("ID_SUBELEMENTO") + ", "
                            + Util.parseSqlStr(rs.getObject("ID_PROCESSO")) + ", "
                            + rs.getInt("ID_FORNECEDOR") + ", "
                            + Util.parseSqlStr(rs.getObject("ID_LICITACAO")) + ", "
                            + Util.parseSqlInt(rs.getObject("ID_META")) + ", "
                            + "0, "
                            + vl_empenho_ + ", "
                            + vl_empenho_ + ", "
                            + Util.quotarStr(rs.getString("TIPO_COMPRA")) + ", "
                            + Util.quotarStr(historico) + ", "
                            + getId_compra() + ", "
                            + id_exercicio + ", "
                            + id_orgao + ", "
                            + Global.Competencia.getValue() + ", "
                            + adiantamento + ", "
                            + id_convenio + ", "
                            + "'N', "
                            + Util.parseSqlStr(rs.getObject("REFORCO")) + ", "
                            + Util.parseSqlStr(rs.getObject("ID_CONTRATO")) + ", "
                            + id_modalidade + ", "
                            + documento + ")";
                    Statement s = getTransacao().createStatement();
                    try {
                        s.executeUpdate(sql);
                    } finally {
                        s.close();
                    }

                } else if (getOperacao() == ModeloCadastro.TipoOperacao.alteracao) {
                    if (Util.confirmado("Deseja atualizar automaticamente os dados do empenho?")) {
                        atualizar = true;
                        // Takes the first commitment linked to this purchase in the current organ
                        // and exercise; if none exists an IllegalArgumentException leaves the
                        // method before any update.
                        sql = "select first 1 ID_REGEMPENHO, ADIANTAMENTO, VALOR, REFORCO from CONTABIL_EMPENHO where ID_COMPRA = " + getId_compra() + " and ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and ID_EXERCICIO = " + Global.exercicio;
                        rsAux = getTransacao().createStatement().executeQuery(sql);
                        int id_regempenho;
                        try {
                            if (rsAux.next()) {
                                id_regempenho = rsAux.getInt(1);
                                this.adiantamento = rsAux.getString(2);
                                vl_anterior = rsAux.getDouble(3);
                                reforco = rsAux.getString(4);
                            } else {
                                throw new IllegalArgumentException("Empenho não encontrado.");
                            }
                        } finally {
                            rsAux.getStatement().close();
                        }
                        this.id_regempenho = id_regempenho;
                        // Rewrites the commitment from the current purchase data; ID_EMPENHO,
                        // NUMERO, VL_ORIGINAL and IMPRESSO are not in the SET list and keep their
                        // values.
                        sql = "update CONTABIL_EMPENHO set "
                                + "DATA = " + Util.parseSqlDate(rs.getDate("DATA")) + ", "
                                + "VENCIMENTO = " + Util.parseSqlDate(rs.getDate("VENCIMENTO")) + ", "
                                + "ID_FICHA = " + Util.parseSqlInt(rs.getObject("ID_FICHA")) + ", "
                                + "ID_SUBELEMENTO = " + Util.parseSqlInt(rs.getObject("ID_SUBELEMENTO")) + ", "
                                + "ID_PROCESSO = " + Util.parseSqlStr(rs.getString("ID_PROCESSO")) + ", "
                                + "ID_FORNECEDOR = " + id_fornecedor + ", "
                                + "ID_LICITACAO = " + Util.parseSqlStr(rs.getString("ID_LICITACAO")) + ", "
                                + "ID_META = " + Util.parseSqlInt(rs.getObject("ID_META")) + ", "
                                + "VALOR = " + vl_empenho + ", "
                                + "TIPO_EMPENHO = " + Util.quotarStr(rs.getString("TIPO_COMPRA")) + ", "
                                + "HISTORICO = " + Util.quotarStr(historico) + ", "
                                + "ADIANTAMENTO = " + adiantamento + ", "
                                + "ID_CONVENIO = " + id_convenio + ", "
                                + "REFORCO = " + Util.parseSqlStr(rs.getString("REFORCO")) + ", "
                                + "ID_CONTRATO = " + Util.parseSqlStr(rs.getString("ID_CONTRATO")) + ", "
                                + "ID_MODALIDADE = " + id_modalidade + ", "
                                + "DOCUMENTO = " + documento + " "
                                + "where ID_REGEMPENHO = " + id_regempenho;
                        Statement s = getTransacao().createStatement();
                        try {
                            s.executeUpdate(sql);
                        } finally {
                            s.close();
                        }
                    } else {
                        atualizar = false;
                    }
                }


            } finally {
                rs.getStatement().close();
            }
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Runs after the commit and acts only on insertions, using id_regempenho and vl_empenho left
     * by the pre-commit step. Printing uses the commitment/sub-commitment flag first and falls
     * back to print-on-save, the two differing only in the report's third argument. With
     * Global.liquidarPagto a liquidation starts, followed by a payment unless Global.telaLiquidar
     * is set.
     */
    @Override
    protected void aposSalvarRegistroDepoisCommit() {
        if (getOperacao() == ModeloCadastro.TipoOperacao.insercao) {
            if (Global.imprimirRetencao) {
                DlgRetencaoEmpenho dlg = new DlgRetencaoEmpenho(acesso, id_regempenho, Util.parseSqlToBrFloat(vl_empenho), false, null, null, null, null, null);
                dlg.setVisible(true);
            }

            if (Global.imprimirEmpenhoSubempenho) {
                // The report query is the shared emission SQL filtered to this commitment's
                // register id.
                RptEmissaoEmpenho rpt = new RptEmissaoEmpenho(getTopLevelAncestor(), acesso, false, DlgEmissaoEmpenho.sql_emissao_empenho + "where ID_REGEMPENHO = " + id_regempenho, "", "", "", false);
                rpt.exibirRelatorio();
            }
            else if (Global.imprimirEmpenhoAoSalvar) {
                RptEmissaoEmpenho rpt = new RptEmissaoEmpenho(getTopLevelAncestor(), acesso, true, DlgEmissaoEmpenho.sql_emissao_empenho + "where ID_REGEMPENHO = " + id_regempenho, "", "", "", false);
                rpt.exibirRelatorio();
            }
            if (Global.liquidarPagto) {
                Global.novaLiquidacao(acesso, id_regempenho, "EMO");
                if (!Global.telaLiquidar) {
                    Global.novoPagamento(acesso, id_regempenho, "EMO");
                }
            }
        } else if (getOperacao() == ModeloCadastro.TipoOperacao.alteracao && atualizar) {
        }
    }
}
