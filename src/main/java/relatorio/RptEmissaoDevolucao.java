/*
 * Builds a JasperReports document from a caller-supplied SQL statement, showing it on screen or
 * printing it, once or as two labelled copies. The constructor stores the Acesso, the SQL and the
 * copy count and opens a progress dialog. exibirRelatorio then reads the órgão header, picks the
 * template and, for each copy, calls getRelatorio. getRelatorio reruns the SQL and turns every row
 * into a Tabela bean, with extra per-row lookups through getEmpenho, getPagamento and getNatureza.
 * All database access goes through the shared Acesso, and the lookups filter on Global.exercicio
 * and Global.Orgao.id.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptEmissaoDevolucao {

    /**
     * Used for the header query, for the main statement and for every per-row lookup.
     */
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Must return every column that getRelatorio reads by name: ID_ADIANTAMENTO, NUMERO,
     * ID_EMPENHO, DT_VENCIMENTO, DT_TERMINO, MOTIVO, AGENCIA, FEBRABAN, CONTA_NUMERO, CPF_CNPJ,
     * ID_FICHA, FORNECEDOR, the value columns, DOCUMENTO, DATA, RAZAO_SOCIAL, CPF_CNPJ_ADN,
     * BENEFICIARIO and CARGO.
     */
    private String cmd = "";
    /**
     * True sends each filled copy to a viewer window. False sends it straight to the printer
     * without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Only the value 2 produces two copies. Any other value produces a single copy labelled "1ª
     * VIA".
     */
    private int via;

    /**
     * The dialog is parented to dlg and painted at once through update(getGraphics()), so it
     * appears before the slow work on the calling thread.
     */
    public RptEmissaoDevolucao(Acesso a, Boolean visualizar, String sql, int via, Dialog dlg) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.via = via;
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }

    /**
     * Synchronized on the instance, so concurrent calls on one object run one after another and do
     * not share the progress dialog at the same time.
     */
    public synchronized void exibirRelatorio() {
        String cidade = null;
        String secretaria = null;
        String setor = null;
        String id_orgao = null;
        String estado = null;
        String orgao = null;

        // Besides the header fields, ID_ORGAO is read so the template choice below can test it.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ID_ORGAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            id_orgao = qry.getString(5);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon(); // Logo do processo
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // The "processo" parameter is always passed as an empty string.
        String processo = "";

        Map parametros = new HashMap();
        parametros.put("processo", processo);
        parametros.put("orgao", orgao);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // setor is never assigned, so the template always receives null for it.
        parametros.put("setor", setor);
        parametros.put("estado", estado);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;

        try {
            JRBeanCollectionDataSource ds = null;

            // Default template. It is replaced by the modelo2 variant only when the trimmed órgão
            // id and the exact órgão name both equal the fixed values tested below.
            String caminho = "/rpt/processodevolucao.jasper";

            if (id_orgao.trim().equals("010000") && orgao.equals("CÂMARA MUNICIPAL DE FRANCA")) {
                caminho = "/rpt/processodevolucao_modelo2.jasper";
            }

            // With via equal to 2 the loop runs for i = 1 and i = 2. Each pass reruns the SQL
            // through getRelatorio(i), fills its own JasperPrint, and then opens its own viewer or
            // prints separately, so two copies are produced, labelled "1ª VIA" and "2ª VIA".
            if (via == 2) {
                for (int i = 1; i <= 2; i++) {
                    List lista = getRelatorio(i); // Coleção de dados encapsulados
                    ds = new JRBeanCollectionDataSource(lista);

                    // A new stream is opened for each fill because the previous fill has already
                    // read its stream.
                    InputStream input = this.getClass().getResourceAsStream(caminho);
                    impressao = JasperFillManager.fillReport(input, parametros, ds);

                    if (ver_tela) {
                        // The false argument keeps the application running when the viewer is
                        // closed.
                        JasperViewer viewer = new JasperViewer(impressao, false);
                        viewer.setVisible(true);
                    } else {
                        JasperPrintManager.printReport(impressao, false);
                    }
                }

            } else {
                List lista = getRelatorio(1); // Coleção de dados encapsulados
                ds = new JRBeanCollectionDataSource(lista);

                InputStream input = this.getClass().getResourceAsStream(caminho);
                impressao = JasperFillManager.fillReport(input, parametros, ds);

                if (ver_tela) {
                    JasperViewer viewer = new JasperViewer(impressao, false);
                    viewer.setVisible(true);
                } else {
                    JasperPrintManager.printReport(impressao, false);
                }
            }
            // Reached only after every copy has been shown or printed.
            progress.dispose();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            e.printStackTrace();
        }
    }

    /**
     * v only chooses the copy label on each bean. The whole statement and every lookup are run
     * again on each call, so two copies cost two full passes over the data.
     */
    public List getRelatorio(int v) {
        String processo = "";

        Map parametros = new HashMap();
        parametros.put("processo", processo);
        List lista = new ArrayList();

        // The row count is taken before iterating and used as the progress maximum, and the bar
        // advances by one per row.
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        progress.setMaxProgress(qry.getRowCount());
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);  // Barra de progesso
            Tabela tab = new Tabela();
            tab.setProcesso(Util.formatar("0000", qry.getInt("ID_ADIANTAMENTO")));
            // A zero NUMERO leaves numero null on the bean instead of a formatted number.
            if (qry.getInt("NUMERO") > 0) {
                tab.setNumero(Util.formatar("000", qry.getInt("NUMERO")));
            }
            tab.setEmpenho(Util.formatar("0000", qry.getInt("ID_EMPENHO")));
            // getEmpenho returns null for an empty ID_EMPENHO or when no matching empenho is
            // found. In that case órgão, unidade, empenho date and sub-element stay null on the
            // bean.
            String[] nome = getEmpenho(qry.getString("ID_EMPENHO"), qry.getString("NUMERO"));
            if (nome != null) {
                tab.setOrgao(nome[0]);
                tab.setUnidade(nome[1]);
                // nome[2] holds the raw date string read by getEmpenho and is converted here.
                tab.setDt_empenho(Util.parseSqlToBrDate(nome[2]));
                tab.setSub_elemento(Util.extrairStr(nome[3]));
            }
            // Gets an empty string when no payment is found, so the template shows a blank date
            // rather than null.
            tab.setDt_pagamento(getPagamento(qry.getString("ID_EMPENHO"), qry.getString("NUMERO")));
            tab.setDt_vencimento(Util.parseSqlToBrDate(qry.getDate("DT_VENCIMENTO")));
            tab.setDt_termino(Util.parseSqlToBrDate(qry.getDate("DT_TERMINO")));
            tab.setMotivo(qry.getString("MOTIVO"));
            tab.setAgencia(qry.getString("AGENCIA"));
            tab.setBanco(qry.getString("FEBRABAN"));
            tab.setN_conta(qry.getString("CONTA_NUMERO"));
            tab.setCpf(qry.getString("CPF_CNPJ"));
            // Natureza is looked up by the row's ID_FICHA, separately from the sub-element that
            // getEmpenho reads from the empenho.
            tab.setNatureza(getNatureza(qry.getString("ID_FICHA")));
            tab.setResponsavel(qry.getString("FORNECEDOR"));
            // The bean's valor property takes VALOR_EMPENHADO.
            tab.setValor(qry.getDouble("VALOR_EMPENHADO"));
            tab.setVl_efetivado(qry.getDouble("VL_EFETIVADO"));
            tab.setVl_devolucao(qry.getDouble("VL_DEVOLUCAO"));
            tab.setDocumento(qry.getString("DOCUMENTO"));
            tab.setData(Util.parseSqlToBrDate(qry.getDate("DATA")));
            tab.setRazao_social(qry.getString("RAZAO_SOCIAL"));
            tab.setCpf_cnpj(qry.getString("CPF_CNPJ_ADN"));
            tab.setValor_adiantamento(qry.getDouble("VALOR_ADIANTAMENTO"));
            tab.setBeneficiario(qry.getString("BENEFICIARIO"));
            tab.setCargo(qry.getString("CARGO"));

            // Only v equal to 2 yields "2ª VIA". Every other value, including the 1 passed for a
            // single copy, yields "1ª VIA".
            if (v == 2) {
                tab.setVia("2ª VIA");
            } else {
                tab.setVia("1ª VIA");
            }
            lista.add(tab);
            i++;
        }
        return lista;
    }

    /**
     * Joins the empenho to its ficha, unidade, órgão and despesa for the current exercício and
     * órgão. It returns four strings: masked órgão code plus name, masked unidade code plus name,
     * the empenho date as read, and masked despesa code plus name. id and numero are placed
     * unquoted into the SQL, so they must be numeric text.
     */
    private String[] getEmpenho(String id, String numero) {
        String[] out = new String[4];
        if (id.length() == 0) {
            return null;
        }
        String sql = "SELECT O.ID_ORGAO, O.NOME, U.ID_UNIDADE, U.NOME, E.DATA, D.ID_DESPESA, D.NOME\n"
                + "FROM CONTABIL_EMPENHO E\n"
                + "INNER JOIN CONTABIL_FICHA_DESPESA F ON F.ID_FICHA = E.ID_FICHA AND E.ID_EXERCICIO = F.ID_EXERCICIO AND F.ID_ORGAO = E.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_UNIDADE U ON U.ID_UNIDADE = F.ID_UNIDADE AND U.ID_EXERCICIO = F.ID_EXERCICIO\n"
                + "INNER JOIN CONTABIL_ORGAO O ON O.ID_ORGAO = F.ID_ORGAO\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = E.ID_SUBELEMENTO\n"
                + "WHERE E.ID_EMPENHO = " + id + " AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.NUMERO = " + numero;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        // Only the first matching row is used. No match returns null, not the partly filled array.
        if (qry.next()) {
            out[0] = Util.mascarar("##.##.##", qry.getString(1)) + " " + qry.getString(2);
            out[1] = Util.mascarar("##.##.##", qry.getString(3)) + " " + qry.getString(4);
            out[2] = qry.getString(5);
            // The despesa mask depends on the exercício: years before 2013 use the shorter mask,
            // and later years use the mask with an extra three-digit group.
            if (Global.exercicio < 2013) {
                out[3] = Util.mascarar("#.#.##.##.##", qry.getString(6)) + " " + qry.getString(7);
            } else {
                out[3] = Util.mascarar("#.#.##.##.##.###", qry.getString(6)) + " " + qry.getString(7);
            }

            return out;
        }
        return null;
    }

    /**
     * Returns the formatted date of a payment linked to the matching empenho, or an empty string
     * when id is empty or no payment exists. The query has no ORDER BY, so with several payments
     * the date is whichever row the database returns first.
     */
    private String getPagamento(String id, String numero) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT P.DATA\n"
                + "FROM CONTABIL_PAGAMENTO P\n"
                + "INNER JOIN CONTABIL_EMPENHO E ON E.ID_REGEMPENHO = P.ID_REGEMPENHO\n"
                + "WHERE E.ID_EMPENHO = " + id + " AND E.ID_EXERCICIO = " + Global.exercicio
                + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND E.NUMERO = " + numero;

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            return Util.parseSqlToBrDate(qry.getString(1));
        }
        return "";
    }

    private String getPagamento(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT D.ID_DESPESA, D.NOME\n"
                + "FROM CONTABIL_FICHA_DESPESA F\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                + "WHERE F.ID_FICHA = " + id + " AND F.ID_EXERCICIO = " + Global.exercicio
                + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            return Util.mascarar("#.#.##.##", qry.getString(1)) + " " + qry.getString(2);
        }
        return "";
    }

    /**
     * Resolves a ficha to its despesa code and name, using the shorter "#.#.##.##" mask for every
     * exercício, unlike getEmpenho. It returns an empty string for an empty id or when no ficha
     * matches.
     */
    private String getNatureza(String id) {
        if (id.length() == 0) {
            return "";
        }
        String sql = "SELECT D.ID_DESPESA, D.NOME\n"
                + "FROM CONTABIL_FICHA_DESPESA F\n"
                + "INNER JOIN CONTABIL_DESPESA D ON D.ID_REGDESPESA = F.ID_REGDESPESA\n"
                + "WHERE F.ID_FICHA = " + id + " AND F.ID_EXERCICIO = " + Global.exercicio
                + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        EddyDataSource.Query qry = acesso.newQuery(sql);

        if (qry.next()) {
            return Util.mascarar("#.#.##.##", qry.getString(1)) + " " + qry.getString(2);
        }
        return "";
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters, so property names must
     * match the template fields. clone is a shallow copy, but every field is a String or a double,
     * so the copy shares no mutable state with the original.
     */
    public class Tabela implements Cloneable {

        private String processo;
        private String numero;
        private String empenho;
        private String orgao;
        private String unidade;
        private String natureza;
        private String responsavel;
        /**
         * Filled from the CPF_CNPJ column, while cpf_cnpj below comes from CPF_CNPJ_ADN.
         */
        private String cpf;
        private String dt_empenho;
        private String dt_pagamento;
        /**
         * Holds "1ª VIA" or "2ª VIA", set by getRelatorio from its argument.
         */
        private String via;
        private String motivo;
        private String dt_vencimento;
        private String dt_termino;
        private String agencia;
        private String n_conta;
        private String banco;
        private String sub_elemento;
        private double valor;
        private double vl_devolucao;
        private double vl_efetivado;
        private String documento;
        private String data;
        private String razao_social;
        private String cpf_cnpj;
        /**
         * getRelatorio never sets this property, so beans built there always carry null here.
         */
        private String recurso;
        private double valor_adiantamento;
        private String beneficiario;
        private String cargo;

        @Override
        public Object clone() {
            try {
                return super.clone();
            } catch (CloneNotSupportedException ex) {
                throw new RuntimeException(ex);
            }
        }

        public String getSub_elemento() {
            return sub_elemento;
        }

        public void setSub_elemento(String sub_elemento) {
            this.sub_elemento = sub_elemento;
        }

        public String getAgencia() {
            return agencia;
        }

        public void setAgencia(String agencia) {
            this.agencia = agencia;
        }

        public String getBanco() {
            return banco;
        }

        public void setBanco(String banco) {
            this.banco = banco;
        }

        public String getN_conta() {
            return n_conta;
        }

        public void setN_conta(String n_conta) {
            this.n_conta = n_conta;
        }

        public String getDt_vencimento() {
            return dt_vencimento;
        }

        public void setDt_vencimento(String dt_vencimento) {
            this.dt_vencimento = dt_vencimento;
        }

        public String getDt_termino() {
            return dt_termino;
        }

        public void setDt_termino(String dt_termino) {
            this.dt_termino = dt_termino;
        }

        public String getProcesso() {
            return processo;
        }

        public void setProcesso(String processo) {
            this.processo = processo;
        }

        public String getNumero() {
            return numero;
        }

        public void setNumero(String numero) {
            this.numero = numero;
        }

        public String getEmpenho() {
            return empenho;
        }

        public void setEmpenho(String empenho) {
            this.empenho = empenho;
        }

        public String getOrgao() {
            return orgao;
        }

        public void setOrgao(String orgao) {
            this.orgao = orgao;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getNatureza() {
            return natureza;
        }

        public void setNatureza(String natureza) {
            this.natureza = natureza;
        }

        public String getResponsavel() {
            return responsavel;
        }

        public void setResponsavel(String responsavel) {
            this.responsavel = responsavel;
        }

        public String getCpf() {
            return cpf;
        }

        public void setCpf(String cpf) {
            this.cpf = cpf;
        }

        public String getDt_empenho() {
            return dt_empenho;
        }

        public void setDt_empenho(String dt_empenho) {
            this.dt_empenho = dt_empenho;
        }

        public String getDt_pagamento() {
            return dt_pagamento;
        }

        public void setDt_pagamento(String dt_pagamento) {
            this.dt_pagamento = dt_pagamento;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public double getVl_devolucao() {
            return vl_devolucao;
        }

        public void setVl_devolucao(double vl_devolucao) {
            this.vl_devolucao = vl_devolucao;
        }

        public double getVl_efetivado() {
            return vl_efetivado;
        }

        public void setVl_efetivado(double vl_efetivado) {
            this.vl_efetivado = vl_efetivado;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public String getVia() {
            return via;
        }

        public void setVia(String via) {
            this.via = via;
        }

        public String getMotivo() {
            return motivo;
        }

        public void setMotivo(String motivo) {
            this.motivo = motivo;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getRazao_social() {
            return razao_social;
        }

        public void setRazao_social(String razao_social) {
            this.razao_social = razao_social;
        }

        public String getCpf_cnpj() {
            return cpf_cnpj;
        }

        public String getBeneficiario() {
            return beneficiario;
        }

        public void setBeneficiario(String beneficiario) {
            this.beneficiario = beneficiario;
        }

        public String getCargo() {
            return cargo;
        }

        public void setCargo(String cargo) {
            this.cargo = cargo;
        }

        public void setCpf_cnpj(String cpf_cnpj) {
            this.cpf_cnpj = cpf_cnpj;
        }

        public double getValor_adiantamento() {
            return valor_adiantamento;
        }

        public void setValor_adiantamento(double valor_adiantamento) {
            this.valor_adiantamento = valor_adiantamento;
        }

        public String getRecurso() {
            return recurso;
        }

        public void setRecurso(String recurso) {
            this.recurso = recurso;
        }
    }
}
