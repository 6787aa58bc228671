/*
 * Builds the LDO XML export, initial or updated, for the year in Global.exercicio. exportar fills
 * a descriptor from the organ row, then either marks a negative declaration or finds the PPA
 * covering that year and loads its legislation, fiscal targets and prioritized programs. The
 * fields id_ppa and quantidadeProgramas carry state from exportar into the helper methods, so
 * id_ppa must be resolved and the count reset before the helpers run. Content entries are sorted
 * by their order value, serialized with an XStream configured by prepararXStream, given an
 * ISO-8859-1 header and written to caminho.
 */
package syriria;

import syriria.ppl.xml.Attribute;
import syriria.ppl.xml.AttributeConverter;
import syriria.ppl.xml.Descritor_;
import syriria.ppl.xml.Entidade_;
import syriria.ppl.xml.LegislacaoMunicipal_;
import syriria.ppl.xml.ldo.CodigoPrograma_;
import syriria.ppl.xml.ldo.LDO_;
import syriria.ppl.xml.ldo.ListaProgramasPriorizados_;
import syriria.ppl.xml.ldo.MetasFiscais_;
import syriria.ppl.xml.ldo.SumarioLDO_;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import contabil.Global;
import contabil.TipoItemLog;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/** Exporta o XML referente ao LDO inicial ou atualizado (Plan-LDO-Inicial and Plan-LDO-Atualizada).
 */
public class ExportarLDO extends ExportarSyririaAbstrato {
   /**
    * Set in exportar to the PPA whose ANO1..ANO4 matches the exercise, and read by every PPA query
    * in the helpers; the catch around its lookup does not assign it.
    */
   private int id_ppa;
   private Acesso acesso;
   private XStream xstream;
   /**
    * Assigned only through setEntradas after a non-negative export has sorted it; it is the same
    * list object that ldo.getLDOConteudo returned.
    */
   private List entradas;
   private boolean atualizado;
   private boolean declaracaoNegativa;
   /**
    * Reset to 0 at the start of exportar, incremented once per prioritized program row, then
    * copied into the LDO summary.
    */
   private int quantidadeProgramas;

   /**
    * atualizado selects the updated root element, document type and month field;
    * declaracaoNegativa skips every database query except the organ lookup.
    */
   public ExportarLDO(Acesso acesso, boolean atualizado, boolean declaracaoNegativa) {
      this.acesso = acesso;
      this.atualizado = atualizado;
      this.declaracaoNegativa = declaracaoNegativa;
   }

   /**
    * Runs six SUM queries over PPA_DEMONSTRATIVO for this PPA and exercise and fills one
    * MetasFiscais_, which is appended to entradas. SUM over no rows gives SQL NULL, and getDouble
    * returns 0.0 for NULL, so a missing row and a real zero both log the same warning. Any
    * SQLException is rethrown wrapped in a RuntimeException.
    */
   private void exportarMetasFiscais(List<CadastroSyriria> entradas) {
      try {
         MetasFiscais_ mf = new MetasFiscais_();
         String sql = "select sum(VALOR1) from PPA_DEMONSTRATIVO where upper(DESCRICAO) like '%DESPESA TOTAL%' and TIPO = 'D01' and ID_PPA = " + id_ppa + " and EXERCICIO = " + Global.exercicio;
         ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);
         // An aggregate query without GROUP BY always returns exactly one row, so the result of
         // next is not checked.
         rs.next();
         mf.setMetasDespesasAnuais(rs.getDouble(1));
         if (rs.getDouble(1) == 0.0) {
            log.addLogItem("Mestas Fiscais", "Metas Previstas: 'Despesa Total' não preenchido.", "Demonstrativo I - PPA", TipoItemLog.Atencao);
         }
         // Each query runs on a fresh statement, and closing that statement also closes its result
         // set.
         rs.getStatement().close();

         sql = "select sum(VALOR1) from PPA_DEMONSTRATIVO where upper(DESCRICAO) like '%RECEITA TOTAL%' and TIPO = 'D01' and ID_PPA = " + id_ppa + " and EXERCICIO = " + Global.exercicio;
         rs = acesso.getConexao().createStatement().executeQuery(sql);
         rs.next();
         mf.setMetasReceitasAnuais(rs.getDouble(1));
         if (rs.getDouble(1) == 0.0) {
            log.addLogItem("Mestas Fiscais", "Metas Previstas: 'Receita Total' não preenchido.", "Demonstrativo I - PPA", TipoItemLog.Atencao);
         }
         rs.getStatement().close();

         // Unlike the totals and results, the two debt queries have no TIPO = 'D01' filter and
         // instead match three description fragments together.
         sql = "select sum(VALOR1) from PPA_DEMONSTRATIVO where upper(descricao) like '%VIDA%' and upper(descricao) like '%MONTANTE%' and upper(descricao) like '%FLUTUANTE%' and ID_PPA = " + id_ppa + " and EXERCICIO = " + Global.exercicio;
         rs = acesso.getConexao().createStatement().executeQuery(sql);
         rs.next();
         mf.setMontanteDaDividaFlutuante(rs.getDouble(1));
         if (rs.getDouble(1) == 0.0) {
            log.addLogItem("Mestas Fiscais", "Metas Previstas: 'Montante da Dívida Flutuante' não preenchido.", "Demonstrativo I - PPA", TipoItemLog.Atencao);
         }
         rs.getStatement().close();

         sql = "select sum(VALOR1) from PPA_DEMONSTRATIVO where upper(descricao) like '%VIDA%' and upper(descricao) like '%MONTANTE%' and upper(descricao) like '%FUNDADA%' and ID_PPA = " + id_ppa + " and EXERCICIO = " + Global.exercicio;
         rs = acesso.getConexao().createStatement().executeQuery(sql);
         rs.next();
         mf.setMontanteDaDividaFundada(rs.getDouble(1));
         if (rs.getDouble(1) == 0.0) {
            log.addLogItem("Mestas Fiscais", "Metas Previstas: 'Montante da Dívida Fundada' não preenchido.", "Demonstrativo I - PPA", TipoItemLog.Atencao);
         }
         rs.getStatement().close();

         sql = "select sum(VALOR1) from PPA_DEMONSTRATIVO where upper(DESCRICAO) like '%RESULTADO NOMINAL%' and TIPO = 'D01' and ID_PPA = " + id_ppa + " and EXERCICIO = " + Global.exercicio;
         rs = acesso.getConexao().createStatement().executeQuery(sql);
         rs.next();
         mf.setResultadoNominal(rs.getDouble(1));
         if (rs.getDouble(1) == 0.0) {
            log.addLogItem("Mestas Fiscais", "Metas Previstas: 'Resultado Nominal' não preenchido.", "Demonstrativo I - PPA", TipoItemLog.Atencao);
         }
         rs.getStatement().close();

         sql = "select sum(VALOR1) from PPA_DEMONSTRATIVO where upper(DESCRICAO) like '%RESULTADO PRIM%' and TIPO = 'D01' and ID_PPA = " + id_ppa + " and EXERCICIO = " + Global.exercicio;
         rs = acesso.getConexao().createStatement().executeQuery(sql);
         rs.next();
         if (rs.getDouble(1) == 0.0) {
            log.addLogItem("Mestas Fiscais", "Metas Previstas: 'Resultado Primário' não preenchido.", "Demonstrativo I - PPA", TipoItemLog.Atencao);
         }
         mf.setResultadoPrimario(rs.getDouble(1));
         rs.getStatement().close();

         entradas.add(mf);
      } catch (SQLException ex) {
         throw new RuntimeException(ex);
      }
   }

   /**
    * Must run after exportarProgramasPriorizados, because the count is only final once all program
    * rows have been read.
    */
   private void exportarSumarioLDO(SumarioLDO_ sumario) {
      sumario.setQuantidadeProgramas(quantidadeProgramas);
   }

   @Override
   public void exportar() {
      // Resets the count so a second call on the same instance does not add to the first one.
      quantidadeProgramas = 0;
      // A new XStream on each call means aliases from a previous initial or updated run cannot
      // carry over.
      xstream = new XStream();
      prepararXStream(xstream, atualizado);

      LDO_ ldo = new LDO_(Global.exercicio, atualizado);

      ldo.getDescritor().AnoExercicio = Global.exercicio;
      ldo.getDescritor().DataCriacaoXML = Util.parseDateToXML(new Date());
      if (atualizado) {
         // The month is filled only for the updated document.
         ldo.getDescritor().MesExercicio = mes;
      }
      // Only the first row is read; if the organ is not found, v.get(0) throws before anything is
      // written. The tribunal id goes into Entidade and the SIAFI id into Municipio.
      String sql = "SELECT ID_TRIBUNAL, ID_SIAFI FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
      Vector v = acesso.getMatrizPura(sql);
      Object l[] = (Object[]) v.get(0);
      ldo.getDescritor().Entidade = Util.extrairInteiro(l[0]);
      ldo.getDescritor().Municipio = Util.extrairInteiro(l[1]);
      ldo.getDescritor().TipoDocumento = atualizado ? "PLAN-LDO-ATUALIZADA" : "PLAN-LDO-INICIAL";

      v = null;

      try {
         // Nulling legislation, summary and content leaves only the descriptor and the declaration
         // text to serialize; no PPA is looked up and entradas stays unset.
         if (declaracaoNegativa) {
            ldo.setDeclaracaoNegativa("Nenhum dado a declarar");
            ldo.setLegislacao(null);
            ldo.setSumarioLDO(null);
            ldo.setLDOConteudo(null);
         } else {
            // A PPA spans four years, so any of its four year columns can match; only the first
            // row returned is used.
            sql = "SELECT ID_PPA FROM PPA WHERE ANO1 = " + Global.exercicio + " OR ANO2 = " + Global.exercicio + " OR ANO3 = " + Global.exercicio + " OR ANO4 = " + Global.exercicio;
            try {
               id_ppa = Util.extrairInteiro(acesso.getMatrizPura(sql).get(0)[0]);
            } catch (Exception e) {
               Util.erro("Verifique o cadastro do PPA relativo ao exercício atual.", e.getMessage());
            }

            sql = "SELECT NUMERO_LEGISLACAO, DATA_PUBLICACAO, DATA_VIGENCIA, MODALIDADE,  TIPO_LEGISLACAO FROM PPA WHERE ID_PPA = " + id_ppa;
            v = acesso.getMatrizPura(sql);
            l = (Object[]) v.get(0);
            ldo.getLegislacao().Numero = Util.extrairStr(l[0]);
            // For example, "123/2011" passes, while "123-2011" or a five-digit year logs a
            // critical item, but the export still continues.
            if (!Util.gramaticaConfere("[A-Za-z0-9]{1,20}/[0-9]{4}", ldo.getLegislacao().Numero)) {
               log.addLogItem("LDO", "Número da legislação inválido.", "Legislação: " + ldo.getLegislacao().Numero, TipoItemLog.Critico);
            }
            // Only the first character of TIPO_LEGISLACAO is stored; an empty value logs a
            // critical item and leaves the type unset.
            if (Util.extrairStr(l[4]).equals("")) {
               log.addLogItem("LDO", "Nenhum tipo de legislação foi selecionado no LDO.", TipoItemLog.Critico);
            } else {
               ldo.getLegislacao().setTipo(Util.extrairStr(l[4]).charAt(0));
            }

            // This is the list held inside ldo, so anything added to it is serialized directly
            // with the document.
            List entradas = ldo.getLDOConteudo();
            List<CodigoPrograma_> programas = new ArrayList<CodigoPrograma_>();
            exportarMetasFiscais(entradas);
            exportarProgramasPriorizados(programas);
            // The programs are wrapped in ListaProgramasPriorizados_ so the custom converter
            // writes them as flat CodigoPrograma elements.
            ListaProgramasPriorizados_ lpp = new ListaProgramasPriorizados_();
            lpp.addAll(programas);
            entradas.add(lpp);

            exportarSumarioLDO(ldo.getSumarioLDO());

            // ordena o array
            Collections.sort(entradas, new Comparator() {
               @Override
               public int compare(Object o1, Object o2) {
                  // Every item in entradas must implement CadastroSyririaOrdenado or this cast
                  // throws. getOrdem, not insertion order, fixes the element order in the XML.
                  return ((CadastroSyririaOrdenado) o1).getOrdem() - ((CadastroSyririaOrdenado) o2).getOrdem();
               }
            });

            transacao.commit();
            setEntradas(entradas);
         }

         // Produz o XML
         String xml = null;
         log.setAndamento("Salvando XML...");
         prepararXStream(xstream, atualizado);
         // Serializes the whole LDO_ tree using the aliases and converters set on xstream.
         xml = xstream.toXML(ldo);
         // remove os caracteres 0x81 do XML
         xml = xml.replaceAll("\\x81", "");
         // XStream's toXML writes no XML declaration, so one is prepended by hand.
         xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + xml;
         Util.criarArquivoTexto(caminho, xml);
      } catch (Exception ex) {
         // Any failure from the queries, the serialization or the file write reaches the caller as
         // a RuntimeException.
         throw new RuntimeException(ex);
      }

   }

   /**
    * Static so the same mapping can be applied to other XStream instances. The root element is
    * LDOAtualizada or LDOInicial, and in updated mode the content field is renamed
    * LDOConteudoAtualizado. The gen: and aux: prefixes give namespace-qualified element names. The
    * xmlns_* and xsi_* fields are written as attributes and renamed to their colon forms, because
    * Java field names cannot contain a colon.
    */
   public static void prepararXStream(XStream xstream, boolean atualizado) {
      if (atualizado) {
         xstream.alias("LDOAtualizada", LDO_.class);
         xstream.aliasField("LDOConteudoAtualizado", LDO_.class, "LDOConteudo");
      } else {
         xstream.alias("LDOInicial", LDO_.class);
      }
      xstream.alias("MetasFiscais", MetasFiscais_.class);
      xstream.alias("SumarioLDO", SumarioLDO_.class);
      xstream.alias("Descritor", Descritor_.class);
      xstream.aliasField("gen:AnoExercicio", Descritor_.class, "AnoExercicio");
      xstream.aliasField("gen:TipoDocumento", Descritor_.class, "TipoDocumento");
      xstream.aliasField("gen:Entidade", Descritor_.class, "Entidade");
      xstream.aliasField("gen:Municipio", Descritor_.class, "Municipio");
      xstream.aliasField("gen:DataCriacaoXML", Descritor_.class, "DataCriacaoXML");
      xstream.aliasField("gen:MesExercicio", Descritor_.class, "MesExercicio");
      xstream.alias("Legislacao", LegislacaoMunicipal_.class);
      xstream.aliasField("aux:Numero", LegislacaoMunicipal_.class, "Numero");
      xstream.alias("ListaProgramasPriorizados", ListaProgramasPriorizados_.class);

      xstream.aliasField("gen:Orgao", Entidade_.class, "Orgao");
      xstream.aliasField("gen:UE", Entidade_.class, "UE");

      xstream.useAttributeFor("xmlns", Attribute.class);
      xstream.useAttributeFor("xmlns_aux", Attribute.class);
      xstream.useAttributeFor("xmlns_gen", Attribute.class);
      xstream.useAttributeFor("xmlns_xsi", Attribute.class);
      xstream.useAttributeFor("xsi_schemaLocation", Attribute.class);
      xstream.useAttributeFor("Modalidade", Attribute.class);
      xstream.useAttributeFor("Tipo", Attribute.class);
      xstream.aliasAttribute("xmlns:aux", "xmlns_aux");
      xstream.aliasAttribute("xmlns:gen", "xmlns_gen");
      xstream.aliasAttribute("xmlns:xsi", "xmlns_xsi");
      xstream.aliasAttribute("xsi:schemaLocation", "xsi_schemaLocation");

      xstream.registerConverter(new AttributeConverter());
      // Writes one CodigoPrograma element per entry, with the program code as its text, directly
      // inside the list element.
      xstream.registerConverter(new Converter() {
         public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext mc) {
            ListaProgramasPriorizados_ lpp = (ListaProgramasPriorizados_) o;
            for (CodigoPrograma_ cp : lpp) {
               writer.startNode("CodigoPrograma");
               writer.setValue(cp.getCodigoPrograma());
               writer.endNode();
            }
         }

         // Reading back creates one CodigoPrograma_ per child element from its text, whatever the
         // child is named.
         public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext uc) {
            ListaProgramasPriorizados_ lpp = new ListaProgramasPriorizados_();
            while (reader.hasMoreChildren()) {
               reader.moveDown();
               CodigoPrograma_ cp = new CodigoPrograma_();
               cp.cod = reader.getValue();
               lpp.add(cp);
               reader.moveUp();
            }            
            return lpp;
         }

         // Matches only the exact list class, not its subclasses.
         public boolean canConvert(Class type) {
            return type.equals(ListaProgramasPriorizados_.class);
         }
      });
   }

   @Override
   public boolean suportaValidar() {
      return false;
   }

   @Override
   public boolean suportaRelatorio() {
      return false;
   }

   @Override
   public boolean suportaMes() {
      return false;
   }

   /**
    * The same description is returned for initial and updated exports.
    */
   @Override
   public String getDescricao() {
      return "LDO inicial (ver. 2012A)";
   }

   /**
    * Returns null until a non-negative export has finished sorting its entries.
    */
   public List getEntradas() {
      return entradas;
   }

   public void setEntradas(List entradas) {
      this.entradas = entradas;
   }

   /**
    * Finds which of ANO1..ANO4 equals the exercise and uses its position as the suffix of the
    * priority column. For example, a year in ANO1 queries PRIORIZADO, and one in ANO3 queries
    * PRIORIZADO3. Adds one CodigoPrograma_ per matching program and counts it in
    * quantidadeProgramas.
    */
   private void exportarProgramasPriorizados(List<CodigoPrograma_> programas) {
      String sql = "select ANO1, ANO2, ANO3, ANO4 from PPA where ID_PPA = " + this.id_ppa;
      EddyDataSource.Query qry = acesso.newQuery(sql);
      qry.next();
      String ano = String.valueOf(Global.exercicio);
      String anoidx = null;
      if (ano.equals(qry.getString(1))) {
         anoidx = "";
      } else if (ano.equals(qry.getString(2))) {
         anoidx = "2";
      } else if (ano.equals(qry.getString(3))) {
         anoidx = "3";
      } else if (ano.equals(qry.getString(4))) {
         anoidx = "4";
      } else {
         // When no year column matches, anoidx stays null.
         Util.erro("Exercicio não encontrado no PPA.", "");
      }
      sql =
              "SELECT distinct P.ID_PROGRAMA FROM PPA_PROGRAMA P\n"
              + "WHERE P.ID_PPA = " + this.id_ppa + " AND P.PRIORIZADO" + anoidx + " = 'S' ORDER BY 1";
      qry = acesso.newQuery(sql);
      while (qry.next()) {
         CodigoPrograma_ cp = new CodigoPrograma_();
         cp.cod = qry.getString(1);
         programas.add(cp);
         quantidadeProgramas++;
      }
      // An empty result logs a critical item, but the export still writes an empty program list.
      if (quantidadeProgramas==0) {
         log.addLogItem("LDO", "Nenhum programa priorizado foi encontrado.", TipoItemLog.Critico);
      }
   }
}
