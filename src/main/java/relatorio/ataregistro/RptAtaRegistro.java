/*
 * Supplies the rows and parameters for a report built on ModeloAbstratoRelatorio, using the
 * template path given to the base constructor. obterFonteDados turns the caller's SQL into a list
 * of Tabela beans, one per row. parametrosRelatorio adds the organ name, crest and state from
 * CONTABIL_ORGAO, plus the first three values in param_vet. Both methods rely on state set once in
 * the constructor: the SQL, the parameter array and the connection obtained from acesso.
 */
package relatorio.ataregistro;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptAtaRegistro extends ModeloAbstratoRelatorio {
    private Connection transacao;
    private String     sql = "";
    /**
     * Must hold at least three entries: index 0 goes to processo, 1 to numero and 2 to modalidade.
     */
    private String[]   param_vet;
    private Acesso acesso;


    public RptAtaRegistro(Acesso acesso, String sql, String[] param_vet) {
        super(1, "/rpt/ata_registro.jasper");
        this.acesso = acesso;
        // Taken once here and used by parametrosRelatorio for its own statement, while
        // getRelatorio goes through acesso.newQuery instead.
        transacao = acesso.getConexao();
        this.sql = sql;
        this.param_vet = param_vet;
    }

    /**
     * Any failure, such as a missing column, is rethrown as a RuntimeException wrapping the cause,
     * so it aborts the report rather than being logged.
     */
    private List getRelatorio() {
        try {
            List lista = new ArrayList();
            EddyDataSource.Query qry = acesso.newQuery(sql);
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            while (qry.next()) {
                Tabela tab = new Tabela();

                // The ata code, material code and dates are set only when present, so missing
                // values stay null in the bean instead of being formatted.
                if (qry.getObject("ID_ATAREGISTRO") != null)
                    tab.setAta(Util.mascarar("####/####", qry.getString("ID_ATAREGISTRO")));
                if (qry.getObject("ID_MATERIAL") != null)
                    tab.setCodMaterial(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
                if (qry.getDate("INICIO") != null)
                    tab.setDtInicio(sdf.format(qry.getDate("INICIO")));
                if (qry.getDate("TERMINO") != null)
                    tab.setDtTermino(sdf.format(qry.getDate("TERMINO")));
                // Columns 3, 7, 8 and 10 are read by position, so the SQL given to the constructor
                // must keep the values for fornecedor, material, qtdInicial and saldoAtual at
                // those places.
                tab.setFornecedor(qry.getString(3));
                tab.setMaterial(qry.getString(7));
                tab.setQtdInicial(qry.getDouble(8));
                tab.setUnidade(qry.getString("UNIDADE"));
                tab.setVl_unitario(qry.getDouble("VALOR"));
                // When column 10 is null the balance falls back to column 8: a row with 50 in
                // column 8 and null in column 10 gets saldoAtual 50.0.
                if(qry.getObject(10) != null) {
                    tab.setSaldoAtual(qry.getDouble(10));
                }
                else
                    tab.setSaldoAtual(qry.getDouble(8));
                lista.add(tab);
            }
            // One blank bean is added for an empty result, so the report always receives at least
            // one row; all its fields are null.
            if (lista.isEmpty()) {
                Tabela tab = new Tabela();
                lista.add(tab);
            }
            return lista;
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    protected void parametrosRelatorio(Map parametros) {
        try {
            //ORGAO
            String estado = null;
            String orgao = null;
            ImageIcon brasao = new ImageIcon();
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;
            // Opens its own statement on the stored connection; both statement and result set are
            // closed once the values are copied.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            // Only the first row is used; if there is none, the reads below throw SQLException,
            // which is rethrown unchecked.
            qry.next();

            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            estado = qry.getString(4);

            qry.getStatement().close();
            qry.close();

            // Without crest bytes the icon stays empty and logo is put as null.
            if (brasao_bytes != null)
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("estado", estado);

            parametros.put("processo", param_vet[0]);
            parametros.put("numero", param_vet[1]);
            parametros.put("modalidade", param_vet[2]);

        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }

    }

    /**
     * Rebuilds the bean list from the SQL each time it is called.
     */
    protected JRDataSource obterFonteDados() {
        return new JRBeanCollectionDataSource(getRelatorio());
    }

    //    CLASSES
    public class Tabela {
        private String ata;
        private String fornecedor;
        private String dtInicio;
        private String dtTermino;
        private String codMaterial;
        private String material;
        private Double qtdInicial;
        private String unidade;
        private Double saldoAtual;
        private Double  vl_unitario;

        public Tabela() {
        }

        public String getAta() {
            return ata;
        }

        public void setAta(String ata) {
            this.ata = ata;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getDtInicio() {
            return dtInicio;
        }

        public void setDtInicio(String dtInicio) {
            this.dtInicio = dtInicio;
        }

        public String getDtTermino() {
            return dtTermino;
        }

        public void setDtTermino(String dtTermino) {
            this.dtTermino = dtTermino;
        }

        public String getCodMaterial() {
            return codMaterial;
        }

        public void setCodMaterial(String codMaterial) {
            this.codMaterial = codMaterial;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public Double getQtdInicial() {
            return qtdInicial;
        }

        public void setQtdInicial(Double qtdInicial) {
            this.qtdInicial = qtdInicial;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public Double getSaldoAtual() {
            return saldoAtual;
        }

        public void setSaldoAtual(Double saldoAtual) {
            this.saldoAtual = saldoAtual;
        }

        public Double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(Double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }
    }
    public class Vencedor{
        private String vencedores;

        public void setVencedores(String vencedores) {
            this.vencedores = vencedores;
        }

        public String getVencedores() {
            return vencedores;
        }
    }
    public class Proponente{
        private String proponentes;

        public void setProponentes(String proponentes) {
            this.proponentes = proponentes;
        }

        public String getProponentes() {
            return proponentes;
        }
    }

}
